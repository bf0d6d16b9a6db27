/*
 * Finds non-system apps that request at least one permission from
 * Helper.getListPermissionInportant, and manages a whitelist of package names stored through
 * DatabaseWhiteList. getListAppRisk returns the matching apps minus the whitelisted ones.
 * getNotEmptySizeAppRisk runs the same permission scan but stops at the first matching app that
 * isn't whitelisted, so it answers only whether the risk list would be non-empty. The add, update,
 * delete and list methods pass straight to the database, and checkWhiteListExist compares package
 * names against a fresh read of it.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Database.DatabaseWhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class  ModelOptimize {
    /**
     * Created once in the constructor and used by checkWhiteListExist and the whitelist methods;
     * the two scan methods open their own local instance instead.
     */
    private DatabaseWhiteList databaseWhiteList ;
    private Activity activity;
    /**
     * Overwritten by each scan with the device app list and read only within that scan.
     */
    private List<ApplicationInfo> listAppInfor;

    public ModelOptimize(Activity activity) {
        this.activity = activity;
        databaseWhiteList = new DatabaseWhiteList(activity);

    }

    /**
     * Reads the full whitelist from the database on every call and returns true on the first exact
     * package-name match; an empty whitelist gives false.
     */
    public boolean checkWhiteListExist(App app) {
        ArrayList<WhiteList> list = databaseWhiteList.getListWhiteList();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPackageName().equals(app.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
    public ArrayList<WhiteList> getListwhiteList(){

        return databaseWhiteList.getListWhiteList();
    }
    public void updateListWhiteList(WhiteList whiteList){
        databaseWhiteList.updateListWhiteList(whiteList);
    }
    public void  deleteListWhiteList(WhiteList whiteList){
        databaseWhiteList.deleteListWhiteList(whiteList);
    }
    public void addListWhiteList(WhiteList whiteList){
        databaseWhiteList.addWhiteList(whiteList);
    }
    public ArrayList<App> getListAppRisk()
    {
        // The whitelist read here only decides whether any filtering is needed below; the per-app
        // test goes through checkWhiteListExist, which reads the list again for each app.
        DatabaseWhiteList databaseWhiteList = new DatabaseWhiteList(activity);
        ArrayList<WhiteList> list  = databaseWhiteList.getListWhiteList();

        ArrayList<App> listAppRisk = new ArrayList<>();
        String[] arrPermissionImportant = Helper.getListPermissionInportant(activity);
        PackageManager manager = activity.getPackageManager();
        listAppInfor = Helper.getListAppDevice(activity);
        for (int i = 0; i < listAppInfor.size(); i++) {
            try {
                PackageInfo packageInfo = manager.getPackageInfo(listAppInfor.get(i).packageName, PackageManager.GET_PERMISSIONS);
                if(Helper.isSystemPackage(packageInfo)==true)
                {
                }
                else
                {
                    // requestedPermissions is null for an app that requests no permissions, and
                    // such an app is never flagged.
                    String[] arrCurrPermission = packageInfo.requestedPermissions ;
                    boolean flag = false ;
                    if(arrCurrPermission!=null)
                    {
                        // flag turns true on the first important permission found among the app's
                        // requested ones, and the outer else-break stops the scan once it is set.
                        // For example, with important {A, B} and requested {C, B}, A matches
                        // nothing, B matches the second entry, and flag is true.
                        for (int j = 0; j < arrPermissionImportant.length; j++) {
                            if(!flag)
                            {
                                for (int k = 0; k < arrCurrPermission.length ; k++) {
                                    if(arrPermissionImportant[j].equals(arrCurrPermission[k]))
                                    {
                                        flag = true ;
                                        break;
                                    }
                                }
                            }
                            else break;
                        }
                    }
                    if(flag==true)
                    {
                        // If the label or icon lookup fails, the error is logged and the app is
                        // left out of the result.
                        try{
                            String pName  =packageInfo.packageName ;
                            String cName  = manager.getApplicationLabel(listAppInfor.get(i)).toString();
                            Drawable icon = manager.getApplicationIcon(listAppInfor.get(i));
                            App app = new App(pName,cName,icon);
                            listAppRisk.add(app);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // positionExist holds the indexes of whitelisted apps in ascending order, packed from the
        // front; unused slots stay -1, which never equals a real index.
        int[] positionExist = new int[listAppRisk.size()] ;
        for (int i = 0; i < positionExist.length; i++) {
            positionExist[i] = -1 ;
        }
        // With an empty whitelist every slot stays -1, so nothing is removed below.
        if(list.size()>0){
            int count = 0 ;
            for (int i = 0; i < listAppRisk.size(); i++) {
                if (checkWhiteListExist(listAppRisk.get(i)))
                {
                    positionExist[count] = i ;
                    count++;
                }
            }
        }
        if(positionExist.length >0)
        {
            // Removal runs from the last index down, so removing one entry doesn't shift the
            // indexes still to be checked. For example, risk list [a, b, c] with a and c
            // whitelisted gives positionExist [0, 2, -1]. Then i=2 removes c, i=1 matches nothing,
            // and i=0 removes a, leaving [b].
            for (int i = listAppRisk.size()-1; i>=0 ;i--) {
                for (int j = positionExist.length-1; j>=0 ; j--) {
                    if(i==positionExist[j])
                    {
                        listAppRisk.remove(i);
                        continue;
                    }
                }
            }
        }
        return listAppRisk;
    }
    /**
     * Repeats the permission scan of getListAppRisk but builds no list. It returns true as soon as
     * one flagged non-system app is found that isn't on the whitelist, and false after the whole
     * device list if none is.
     */
    public boolean getNotEmptySizeAppRisk()
    {
        DatabaseWhiteList databaseWhiteList = new DatabaseWhiteList(activity);
        ArrayList<WhiteList> list  = databaseWhiteList.getListWhiteList();

        ArrayList<App> listAppRisk = new ArrayList<>();
        String[] arrPermissionImportant = Helper.getListPermissionInportant(activity);
        PackageManager manager = activity.getPackageManager();
        listAppInfor = Helper.getListAppDevice(activity);
        for (int i = 0; i < listAppInfor.size(); i++) {
            try {
                PackageInfo packageInfo = manager.getPackageInfo(listAppInfor.get(i).packageName, PackageManager.GET_PERMISSIONS);
                if(Helper.isSystemPackage(packageInfo)==true)
                {
                }
                else
                {
                    String[] arrCurrPermission = packageInfo.requestedPermissions ;
                    boolean flag = false ;
                    if(arrCurrPermission!=null)
                    {
                        for (int j = 0; j < arrPermissionImportant.length; j++) {
                            if(!flag)
                            {
                                for (int k = 0; k < arrCurrPermission.length ; k++) {
                                    if(arrPermissionImportant[j].equals(arrCurrPermission[k]))
                                    {
                                        flag = true ;
                                        break;
                                    }
                                }
                            }
                            else break;
                        }
                    }
                    if(flag==true)
                    {
                        String pName  =packageInfo.packageName ;
                        boolean flagChecKNotEmptyWhileList = true;
                        // With an empty whitelist, the first flagged app is enough to answer true.
                        if(list.size()==0)
                        {
                            return true;
                        }
                        else
                        {
                            // The flag turns false when the package is found on the whitelist, and
                            // the loop then breaks; if it stays true, the app counts as a risk and
                            // the method returns.
                            for (int k = 0; k < list.size(); k++) {
                                if(flagChecKNotEmptyWhileList)
                                {
                                    if(pName.equals(list.get(k).getPackageName()))
                                    {
                                        flagChecKNotEmptyWhileList = false ;
                                    }
                                }
                                else break;
                            }
                        }
                        if(flagChecKNotEmptyWhileList==true)
                        {
                            return true ;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be looked up is logged and skipped, and the scan goes on to
                // the next app.
                e.printStackTrace();
            }

        }
        return false ;
    }

}
