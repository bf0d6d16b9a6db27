/*
 * Shows a privacy card for the call blocker. On each resume it counts the numbers
 * DatabaseCallBlocker lists as blocked and puts that count, or an empty-state title, on the card.
 * A tap reads MySetting.getUnlockFunction: values 0 and 1 show a toast, and any other value opens
 * CallBlockActivity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Database.DatabaseCallBlocker;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker.CallBlockActivity;

public class PrivacyCallBlockedFragment extends Fragment {
    TextView tvCallBlockedTittle, tvFunction;
    LinearLayout lnCallBlocked;
    DatabaseCallBlocker databaseCallBlocker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_call_block, container, false);
        init(view);
        // Created after init but still before onResume, so setUp always finds the database object
        // set.
        databaseCallBlocker = new DatabaseCallBlocker(getActivity());
        return view;
    }

    private void init(View view) {
        tvCallBlockedTittle = (TextView) view.findViewById(R.id.tvCallBlockFragmentPrivacy);
        tvFunction = (TextView) view.findViewById(R.id.tvOpenCallBlockFragmentPrivacy);
        lnCallBlocked = (LinearLayout) view.findViewById(R.id.lnCallBlockFragmentPrivacy);

        lnCallBlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This card is blocked on 0 and 1, unlike the app-lock card, which blocks on 0 and
                // 2; a stored 2 therefore opens CallBlockActivity here.
                if (MySetting.getUnlockFunction(getActivity()) == 0 || MySetting.getUnlockFunction(getActivity()) == 1) {
                    Toast.makeText(getActivity(), R.string.privacy_lock_function, Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(getActivity(), CallBlockActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setUp();
    }

    private void setUp() {
        // The list is fetched twice when it is non-empty; with two blocked numbers the title
        // receives 2 as its format argument. The action text is the same in both branches, and
        // only the title changes.
        if ((databaseCallBlocker.getListPhoneNumberBlocked()).size() > 0) {
            tvCallBlockedTittle.setText(getActivity().getString(R.string.privacy_call_block, databaseCallBlocker.getListPhoneNumberBlocked().size()));
            tvFunction.setText(getActivity().getString(R.string.privacy_open_call_block));


        } else {
            tvCallBlockedTittle.setText(getActivity().getString(R.string.privacy_call_block_none));
            tvFunction.setText(getActivity().getString(R.string.privacy_open_call_block));
        }
    }
}
