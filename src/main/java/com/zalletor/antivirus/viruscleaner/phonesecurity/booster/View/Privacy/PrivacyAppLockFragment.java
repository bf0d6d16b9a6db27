/*
 * Shows a privacy card for app locking. On each resume it counts the packages Helper reports as
 * locked and switches the title, detail line and action text between a count view and an empty
 * view. A tap first reads MySetting.getUnlockFunction: values 0 and 2 only show a toast, and any
 * other value goes to moveAppLock. On releases newer than KitKat, moveAppLock opens
 * CreatePinActivity with an add-app-lock extra only after Helper.isAccessGranted returns true;
 * otherwise a dialog offers the system usage-access settings.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CreatePIN.CreatePinActivity;

public class PrivacyAppLockFragment extends Fragment {
    TextView tvDetail, tvLockAppTittle, tvFunction;
    LinearLayout lnLockApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_app_lock, container, false);
        init(view);
        return view;
    }

    /**
     * Binds the four views from the inflated layout; it must run inside onCreateView, before
     * onResume calls setUp, which writes to these fields.
     */
    private void init(View view) {
        tvDetail = (TextView) view.findViewById(R.id.tvNotLockAppPrivacy);
        tvLockAppTittle = (TextView) view.findViewById(R.id.tvLockAppPrivacy);
        tvFunction = (TextView) view.findViewById(R.id.tvOpenLockAppPrivacy);
        lnLockApp = (LinearLayout) view.findViewById(R.id.lnLockAppPrivacy);

        lnLockApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting is read twice per tap; for example a stored 1 falls through to
                // moveAppLock, while 0 or 2 stops at the toast.
                if (MySetting.getUnlockFunction(getActivity()) == 0 || MySetting.getUnlockFunction(getActivity()) == 2) {
                    Toast.makeText(getActivity(), R.string.privacy_lock_function, Toast.LENGTH_SHORT).show();

                } else {
                    moveAppLock();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView means the count is recomputed after
        // returning from the PIN screen or the settings screen.
        setUp();
    }

    private void setUp() {
        // With three locked packages the title gets 3 as its format argument and the detail line
        // is hidden but keeps its space, since INVISIBLE is used instead of GONE; with none, the
        // plain title and the detail line come back.
        if (Helper.getListPackageAppLocked(getActivity()).size() > 0) {
            tvLockAppTittle.setText(getActivity().getString(R.string.privacy_number_lock_app, Helper.getListPackageAppLocked(getActivity()).size()));
            tvDetail.setVisibility(View.INVISIBLE);
            tvFunction.setText(getActivity().getString(R.string.privacy_open_lockAp));
        } else {
            tvLockAppTittle.setText(getActivity().getString(R.string.privacy_lock_app));
            tvDetail.setVisibility(View.VISIBLE);
            tvFunction.setText(getActivity().getString(R.string.privacy_lockAp));
        }
    }

    private void moveAppLock() {
        // Older releases skip the access check and go straight to the PIN screen, so both branches
        // build the same intent with the same extra.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (Helper.isAccessGranted(getActivity())) {
                Intent intent = new Intent(getActivity(), CreatePinActivity.class);
                intent.putExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock", true);
                startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.privacy_grant_permission);
                builder.setMessage(R.string.privacy_grant_permission_detail);

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the builder owns the dialog's layout; the
                // tutorial view sits under the title and message.
                View viewDialog = inflater.inflate(R.layout.dialog_tutorial_applock, null);
                builder.setView(viewDialog);

                // The confirming label sits in the negative slot; pressing it opens the
                // usage-access settings screen and closes the dialog, and the access check runs
                // again on the next tap.
                builder.setNegativeButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        dialogInterface.dismiss();
                    }
                });

                // The declining label only dismisses; nothing is stored, so the dialog comes back
                // on the next tap while access is still missing.
                builder.setNeutralButton(R.string.app_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }

        } else {
            Intent intent = new Intent(getActivity(), CreatePinActivity.class);
            intent.putExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock", true);
            startActivity(intent);
        }

    }
}
