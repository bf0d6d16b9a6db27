/*
 * Feeds a grid of MoreGame entries; each cell shows an icon and a name, with a tappable frame and
 * an install button. The adapter holds the caller's list itself rather than a copy, so getCount,
 * getItem and getView all see its current contents. A tap launches the app when its package is
 * installed. If it is not, the frame opens the entry's own link when that is non-empty. Otherwise
 * the frame and the button both try a market URI, then fall back to the Play Store web page.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Discovery.MoreGame;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterGridDiscovery extends BaseAdapter {
    private Context context;
    private ArrayList<MoreGame> listMoreGame;
    /**
     * Created once from the context and reused for every cell.
     */
    private LayoutInflater inflater;

    public AdapterGridDiscovery(Context context, ArrayList<MoreGame> list) {
        this.context = context;
        this.listMoreGame = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listMoreGame.size();
    }

    @Override
    public Object getItem(int position) {
        return listMoreGame.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemMoreGame item;
        // Inflates a cell and caches its four views in an ItemMoreGame tag only when there is no
        // view to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discovery, null);
            item = new ItemMoreGame();
            item.imgIcon = (ImageView) convertView.findViewById(R.id.imgIconItemDiscovery);
            item.tvName = (TextView) convertView.findViewById(R.id.tvAppNameItemDiscovery);
            item.lnFrame = (LinearLayout) convertView.findViewById(R.id.lnItemDiscovery);
            item.btInstall = (Button) convertView.findViewById(R.id.btInstallItemDiscovery);

            convertView.setTag(item);
        } else {
            item = (ItemMoreGame) convertView.getTag();
        }

        final MoreGame moreGame = listMoreGame.get(position);
        item.imgIcon.setImageResource(moreGame.getIcon());
        item.tvName.setText(moreGame.getName());
        // New listeners are attached on every bind, replacing those left by the item a recycled
        // cell showed before. Each captures this call's position and item.
        item.lnFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when no launchable app with that package
                // is installed, which selects the fallback branches below.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(listMoreGame.get(position).getPackageName());
                if (intent == null) {
                    // A non-empty link is opened directly; an empty one sends the user to the
                    // store page for the package.
                    if (!moreGame.getLink().equals("")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreGame.getLink())));
                    } else {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listMoreGame.get(position).getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listMoreGame.get(position).getPackageName())));
                        }
                    }
                } else {
                    // setFlags replaces the launch intent's flags with FLAG_ACTIVITY_NEW_TASK,
                    // which a launch from a non-activity context needs.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        item.btInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(listMoreGame.get(position).getPackageName());
                // Unlike the frame, the button ignores the entry's link and goes straight to the
                // store when the app is absent.
                if (intent == null) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listMoreGame.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listMoreGame.get(position).getPackageName())));
                    }
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Cell holder filled once in getView and kept as the cell's tag.
     */
    class ItemMoreGame {
        ImageView imgIcon;
        TextView tvName;
        LinearLayout lnFrame;
        Button btInstall;
    }
}
