/*
 * Builds and drives the app's navigation drawer: it fills the header from static fields on
 * LoginActivity, assembles a list of Menu groups, attaches icons and sends clicks to screens
 * through AppNavigator. prepareMenu is the entry point. It takes the permitted menus from
 * MasterService, or the bundled default JSON asset when there are none, then merges in the common
 * JSON asset, and init assigns icons, binds a MenuAdapter and sizes the ExpandableListView. The
 * same restAction strings pick both the icon in setIconToSubMenu and the target screen in
 * openSelectedActivity, so a new action needs a case in both switches. The static isPermitted
 * helpers check for a stored permission row per institute.
 */
package net.selsavan.eisdigital.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.menu.MenuAdapter;
import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;
import com.selsavan.multibranch.BranchSwitchContext;
import com.selsavan.stud.command.StudentUploadCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.dao.PermissionAppDao;
import net.selsavan.eisdigital.operator.service.MasterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuManager {
    /**
     * Used for assets, resources, MasterService, dialogs and every navigation call; set once by
     * the constructor and shared with the inner task and listener classes.
     */
    Context context;
    /**
     * Stays null if its construction throws in the constructor.
     */
    CustomDialogWithMsg customDialogWithMsg;


    public MenuManager(Context context) {
        this.context = context;
        // A failure while building the dialog is only logged, so the manager is still created and
        // the dialog field is left null.
        try {
            customDialogWithMsg = new CustomDialogWithMsg(context, true);
        } catch (Exception e) {
            Log.e("MenuManager()-", e.toString());
        }
    }

    /**
     * Looks up the footer views, but only the institute name is written, and only when
     * ImageUtility.setInstLogo returns true for the footer logo and INST_NAME is non-empty.
     */
    public static void setFooterTxt(Activity activity) {
        TextView footerInstName;
        TextView footerInstTag;
        TextView footerInstDetails;

        footerInstName = (TextView) activity.findViewById(R.id.footerInstName);
        footerInstTag = (TextView) activity.findViewById(R.id.footerInstTag);
        footerInstDetails = (TextView) activity.findViewById(R.id.footerInstDetails);

        ImageView ivInstLogo = (ImageView) activity.findViewById(R.id.footerInstLogo);
        if (ImageUtility.setInstLogo(ivInstLogo)) {
            if (StringUtility.isNotEmpty(LoginActivity.INST_NAME)) {
                footerInstName.setText(LoginActivity.INST_NAME);
            }
        }
    }

    /**
     * Fills the drawer header from LoginActivity statics. Each text is written only when its value
     * is non-empty, so otherwise a view keeps whatever the layout gives it.
     */
    public static void setDrawerTxt(View view, Context aContext) {
        TextView tvCode = (TextView) view.findViewById(R.id.drawerInstCode);
        TextView tvname = (TextView) view.findViewById(R.id.drawerInstName);
        TextView tvtagline = (TextView) view.findViewById(R.id.drawerInstTag);
        TextView tvUsername = (TextView) view.findViewById(R.id.textViewUserName);
        ImageView ivBranchSwitch = (ImageView) view.findViewById(R.id.ivBranchSwitch);

        // The null check comes first because comparing a null Integer with 0 would throw while
        // unboxing; a null or zero count hides the switch icon.
        if (LoginActivity.INST_BRANCH_COUNT != null && LoginActivity.INST_BRANCH_COUNT > 0) {
            if (ivBranchSwitch != null) {
                ivBranchSwitch.setVisibility(View.VISIBLE);
                ivBranchSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigator.openBranchSwitchActivity(aContext);
                    }
                });
            }
        } else {
            if (ivBranchSwitch != null) {
                ivBranchSwitch.setVisibility(View.GONE);
            }
        }


        // Only tvCode and ivBranchSwitch are null-checked; tvname, tvtagline and tvUsername are
        // dereferenced directly, so the passed view must contain those ids whenever the matching
        // value is non-empty.
        if (tvCode != null && StringUtility.isNotEmpty(LoginActivity.INST_CODE)) {
            tvCode.setText(LoginActivity.INST_CODE);
        }

        if (StringUtility.isNotEmpty(LoginActivity.INST_NAME)) {
            tvname.setText(LoginActivity.INST_NAME);
            // The tag line is only considered when the institute name is present.
            if (StringUtility.isNotEmpty(LoginActivity.INST_TAG_LINE)) {
                tvtagline.setText(LoginActivity.INST_TAG_LINE);
            }
        }

        if (StringUtility.isNotEmpty(LoginActivity.EISC_USER_NAME)) {
            // The role is appended in parentheses, e.g. user name "user1" with role "Admin" shows
            // "user1 (Admin)".
            tvUsername.setText(LoginActivity.EISC_USER_NAME + " (" + LoginActivity.EISC_ROLE + ")");
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing here catches it.
        if (StringUtility.isNotEmpty(LoginActivity.INST_BG_COLOR)) {
            view.findViewById(R.id.drawerHeading)
                    .setBackgroundColor(Color.parseColor(LoginActivity.INST_BG_COLOR));
        }

        ImageView ivInstLogo = (ImageView) view.findViewById(R.id.ivDrawerLogo);
        // The logo is set whatever the result, unlike in setFooterTxt where the result gates the
        // name.
        ImageUtility.setInstLogo(ivInstLogo);
    }

    /**
     * Sets an icon on every SubMenu in place and returns the same list object; the role argument
     * is not read. Each Menu's getSubMenus() is iterated directly, so it must not be null.
     */
    public List<Menu> createMenu(String role, List<Menu> menuList, Context context1) {
        for (Menu menu : menuList) {
            for (SubMenu subMenu : menu.getSubMenus()) {
                setIconToSubMenu(subMenu, context1);
            }
        }
        return menuList;
    }

    /**
     * Entry point for building the drawer; view must contain drawerHeading, the
     * ExpandableListView, rl_menu, drawer_layout and the share and about icons.
     */
    public void prepareMenu(View view) {
        setDrawerTxt(view.findViewById(R.id.drawerHeading), context);
        List<Menu> persistentMenu = new MasterService(context)
                .findAllPermittedMenus(LoginActivity.INST_ID);
        List<Menu> listDataItem = null;
        // The default asset is used only when the database gives null or an empty list; the common
        // asset is merged in both cases, so its groups join existing groups of the same name.
        if (persistentMenu != null && !persistentMenu.isEmpty()) {
            listDataItem = persistentMenu;
        } else {
            listDataItem = new ArrayList<Menu>(0);

            addDefaultMenus(listDataItem);
        }

        addCommonMenus(listDataItem);

        init(view, listDataItem);

        ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
        ImageView ivAbout = (ImageView) view.findViewById(R.id.ivAboutUs);

        ivShare.setOnClickListener(new MyOnclickListener());
        ivAbout.setOnClickListener(new MyOnclickListener());


        // The debug database icon appears only when the app_debug_status string resource equals
        // "true", ignoring case.
        if (context.getResources().getString(R.string.app_debug_status).equalsIgnoreCase("true")) {
            ImageView ivDB = (ImageView) view.findViewById(R.id.ivDB);
            ivDB.setVisibility(View.VISIBLE);

            ivDB.setOnClickListener(new MyOnclickListener());
        }
    }

    /**
     * Starts from the gray list icon, so an action with no case here keeps it; several cases also
     * pick that same icon explicitly. A null restAction would make the String switch throw a
     * NullPointerException.
     */
    private void setIconToSubMenu(SubMenu subMenu, Context context1) {
        Drawable drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);//default

        switch (subMenu.getRestAction()) {
            case "addEnquiry":
                drawable = context1.getResources().getDrawable(R.drawable.ic_add_user_24dp);
                break;

            case "enquiryList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "followupList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_chat_gray_24dp);
                break;

            case "studentRegistration":
                drawable = context1.getResources().getDrawable(R.drawable.ic_add_user_24dp);
                break;

            case "studentList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "uploadData":
                drawable = context1.getResources().getDrawable(R.drawable.ic_cloud_upload_gray_24dp);
                break;

            case "uploadedList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;
            case "feedbackList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_feedback_gray_24dp);
                break;

            case "sendNotification":
                drawable = context1.getResources().getDrawable(R.drawable.ic_notifications_gray_24dp);
                break;

            case "leadList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "leadFollowups":
                drawable = context1.getResources().getDrawable(R.drawable.ic_chat_gray_24dp);
                break;
            case "attendanceInbox":
                drawable = context1.getResources().getDrawable(R.drawable.ic_email_gray_24dp);
                break;

            case "addAttendance":
                drawable = context1.getResources().getDrawable(R.drawable.ic_fingerprint_gray_24dp);
                break;

            case "addExpense":
                drawable = context1.getResources().getDrawable(R.drawable.ic_rs_gray_24dp);
                break;

            case "expenseList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "myBatchSchedule":
                drawable = context1.getResources().getDrawable(R.drawable.ic_schedule_gray_24dp);
                break;
            case "allBatchSchedule":
                drawable = context1.getResources().getDrawable(R.drawable.ic_all_batch_schedule_24dp);
                break;

            case "applyLeave":
                drawable = context1.getResources().getDrawable(R.drawable.ic_holiday_gray_24dp);
                break;

            case "myLeaves":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "reports":
                drawable = context1.getResources().getDrawable(R.drawable.ic_report_gray_24dp);
                break;

            case "empReviewReports":
                drawable = context1.getResources().getDrawable(R.drawable.ic_emp_review_report_gray_24dp);
                break;

            case "activityLogs":
                drawable = context1.getResources().getDrawable(R.drawable.ic_sms_gray_24dp);
                break;

            case "smsDLR":
                drawable = context1.getResources().getDrawable(R.drawable.ic_sms_gray_24dp);
                break;

            case "myProfile":
                drawable = context1.getResources().getDrawable(R.drawable.ic_user_profile_24dp);
                break;

            case "setting":
                drawable = context1.getResources().getDrawable(R.drawable.ic_settings_gray_24dp);
                break;

            case "changePassword":
                drawable = context1.getResources().getDrawable(R.drawable.ic_password_gray_24dp);
                break;

            case "logout":
                drawable = context1.getResources().getDrawable(R.drawable.ic_power_red_24dp);
                break;


            case "share":
                drawable = context1.getResources().getDrawable(R.drawable.ic_share_gray_20dp);
                break;
            case "about":
                drawable = context1.getResources().getDrawable(R.drawable.ic_info_outline_black_24dp);
                break;

            case "manageUserPic":
                drawable = context1.getResources().getDrawable(R.drawable.ic_camera_gray_24dp);
                break;
            case "manageStudPic":
                drawable = context1.getResources().getDrawable(R.drawable.ic_camera_gray_24dp);
                break;

            case "inbox":
                drawable = context1.getResources().getDrawable(R.drawable.ic_email_gray_24dp);
                break;

            case "pdcList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

            case "addVisitor":
                drawable = context1.getResources().getDrawable(R.drawable.ic_add_user_24dp);
                break;

            case "visitorList":
                drawable = context1.getResources().getDrawable(R.drawable.ic_list_gray_24dp);
                break;

        }

        subMenu.setIcon(drawable);
    }

    /**
     * Public pass-through to the private openSelectedActivity, for callers outside this class.
     */
    public void fn_selectedPosition(String restActionId, DrawerLayout
            mDrawerLayout) {
        openSelectedActivity(restActionId, mDrawerLayout);
    }

    /**
     * Runs after the list of groups is final. It decorates the groups, binds the adapter, expands
     * Setting, installs the group click handler and then sizes the list.
     */
    private void init(View view, List<Menu> listDataItem) {

        final ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.ev_menu);
        final RelativeLayout menuLayout = (RelativeLayout) view.findViewById(R.id.rl_menu);
        final DrawerLayout mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        // toLowerCase needs EISC_ROLE to be non-null even though createMenu does not use the role.
        listDataItem = createMenu(LoginActivity.EISC_ROLE.toLowerCase(), listDataItem, context);
        // The adapter receives this manager and the drawer, so it can reach the navigation methods
        // and close the drawer.
        final ExpandableListAdapter listAdapter = new MenuAdapter(context, listDataItem, MenuManager.this, mDrawerLayout);

        expandableListView.setAdapter(listAdapter);

        // Expanded Setting menu.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            Menu menu = (Menu) listAdapter.getGroup(i);
            // The name match ignores case, every matching group is expanded, and getName() must be
            // non-null for each group.
            if (menu.getName().equalsIgnoreCase("Setting")) {
                expandableListView.expandGroup(i);
            }
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // A group with children only resizes the list to its height after the coming
                // toggle; a group without children acts as a plain item and opens its own
                // restAction.
                if (listAdapter.getChildrenCount(i) > 0) {
                    setListViewHeight(expandableListView, i);

                } else {
                    Menu m = (Menu) listAdapter.getGroup(i);
                    if (StringUtility.isNotEmpty(m.getRestAction())) {
                        openSelectedActivity(m.getRestAction(), mDrawerLayout);
                    } else {
                        Toast.makeText(context, "Permission not found", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false lets the list carry out its normal expand or collapse after the
                // height has been set for it.
                return false;
            }
        });
        // Sized after the Setting group is expanded, so that group's children are counted in the
        // first height.
        setExpandableListViewHeightBasedOnChildren(expandableListView);

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking rl_menu opens the drawer from the left edge.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Gives the list a fixed height: padding plus every group row, plus the child rows of groups
     * that are expanded, plus the dividers. It casts the adapter to MenuAdapter, so it only works
     * with that adapter.
     */
    public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
        MenuAdapter listAdapter = (MenuAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // Measure specs of 0 mean UNSPECIFIED with size 0, so each row reports its natural
            // height.
            groupItem.measure(0, 0);

            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    // Each child view gets 0x0 layout params before it is measured with
                    // unspecified specs.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted between groups only, e.g. 5 groups with a 2 px divider add 8 px.
        int height = (totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1)));
        // Very small results become 100 px; e.g. with no groups, padding 8 and divider 2 give 8 -
        // 2 = 6, which becomes 100.
        if (height < 10)
            height = 100;
        params.height = height;

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Predicts the height the list will have once the group at index group toggles. Children are
     * counted for the other groups that are open now, and for the clicked group only if it is
     * closed now. E.g. if group 0 is open and group 0 is clicked, its children are left out; if
     * closed group 2 is clicked, its children are added.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at the list's current exact width, so wrapped text gets its real
        // height; unlike setExpandableListViewHeightBasedOnChildren this ignores padding.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // No minimum height is applied here, unlike the 100 px floor in the other sizing method.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Merges a JSON document of the form
     * {"menus":[{"name","id","submenu":[{"submenu_name","id"}]}]} into list. A group whose name
     * matches an existing one gets its old submenus followed by the new ones; any other group
     * takes its restAction from "id" and is added at the end.
     */
    public void addMenusFromJson(List<Menu> list, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray menuArray = getMenusByRole(json);

            for (int i = 0; i < menuArray.length(); i++) {
                Menu menu;
                JSONObject jsonObject = menuArray.getJSONObject(i);
                // The list grows during the loop, so two entries with the same name in one
                // document also merge into one group.
                Menu existing = findMenuByName(list, jsonObject.getString("name"));
                if (existing != null) {
                    menu = existing;
                } else {
                    menu = new Menu();
                    menu.setName(jsonObject.getString("name"));
                    menu.setRestAction(jsonObject.getString("id"));
                }
                // Copies into a new list, so an existing group's submenu list is replaced rather
                // than modified.
                ArrayList<SubMenu> submenu = new ArrayList<SubMenu>();
                if (existing != null && existing.getSubMenus() != null) {
                    for (SubMenu s : existing.getSubMenus()) {
                        submenu.add(s);
                    }
                }
                // A missing or bad "submenu" array is only logged; the group keeps the submenus
                // added before the failure and is still stored.
                try {
                    JSONArray subJson = jsonObject.getJSONArray("submenu");

                    for (int j = 0; j < subJson.length(); j++) {
                        JSONObject subObject = subJson.getJSONObject(j);
                        SubMenu subItem = new SubMenu();
                        subItem.setName(subObject.getString("submenu_name"));
                        subItem.setRestAction(subObject.getString("id"));
                        submenu.add(subItem);
                    }

                } catch (Exception e) {
                    Log.e("==GetSubMenu==", e.toString());
                }


                menu.setSubMenus(submenu);
                if (existing == null) {
                    list.add(menu);
                }
            }
        } catch (Exception e) {
            Log.e("==GetMenu==", e.toString());
        }
    }

    /**
     * Returns the first group whose name equals name exactly, with case counted; groups with null
     * names are skipped and null means no match.
     */
    private Menu findMenuByName(List<Menu> list, String name) {
        for (Menu m : list) {
            if (m.getName() != null && m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    private void addDefaultMenus(List<Menu> list) {
        String jsonString = loadJSONFromAsset("default");
        addMenusFromJson(list, jsonString);
    }

    private void addCommonMenus(List<Menu> list) {
        String jsonString = loadJSONFromAsset("common");
        addMenusFromJson(list, jsonString);
    }

    /**
     * Returns the top-level "menus" array whatever the role; it throws JSONException when that key
     * is missing.
     */
    private JSONArray getMenusByRole(JSONObject json) throws JSONException {

        JSONArray menuArray = json.getJSONArray("menus");

        return menuArray;
    }

    /**
     * Reads a whole asset as a UTF-8 string. Only "default" (default_menus.json) and "common"
     * (common_menus.json) open a stream; with any other category is stays null and is.available()
     * throws a NullPointerException that the IOException catch does not handle.
     */
    public String loadJSONFromAsset(String menuCategory) {
        String json = null;
        InputStream is = null;
        try {
            switch (menuCategory) {
                case "default":
                    is = context.getAssets().open("default_menus.json");
                    break;
                case "common":
                    is = context.getAssets().open("common_menus.json");
                    break;
            }

            int size = is.available();

            // The buffer is sized from available() and filled with a single read call.
            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Maps a restAction to its screen; an unknown id opens nothing but still closes the drawer.
     * restActionId must be non-null, which the group click handler checks before calling.
     */
    private void openSelectedActivity(String restActionId, DrawerLayout mDrawerLayout) {
        switch (restActionId) {
            case "addEnquiry":
                AppNavigator.enquiryForm(context, null);
                break;

            case "enquiryList":
                AppNavigator.enquiryList(context, null, null);
                break;

            case "followupList":
                AppNavigator.newFollowupList(context, null);
                break;

            case "studentRegistration":
                new AppNavigator(context).getStudRegCommandAndOpenForm(context);
                break;

            case "studentList":
                AppNavigator.studentList(context, null, null);
                break;

            case "uploadData":
                AppNavigator.uploadDataActivity(context, new StudentUploadCommand());
                break;

            case "uploadedList":
                AppNavigator.openUploadedList(context);
                break;

            case "feedbackList":
                AppNavigator.feedbackList(context, null, null);
                break;

            case "sendNotification":
                AppNavigator.sendNotification(context, null);
                break;


            case "leadList":
                AppNavigator.leadListActivity(context, LoginActivity.INST_ID);
                break;

            case "leadFollowups":
                AppNavigator.leadFollowupListActivity(context, LoginActivity.INST_ID);
                break;


            case "attendanceInbox":
                AppNavigator.inboxAttendance(context);
                break;

            case "addAttendance":
                AppNavigator.openAddAttendanceActivity(context);
                break;

            case "addExpense":
                new AppNavigator();
                AppNavigator.addExpense(context, null);
                break;

            case "expenseList":
                new AppNavigator();
                AppNavigator.expenseList(context);
                break;

            case "myBatchSchedule":
                AppNavigator.todayMyScheduledBatch(context);
                break;

            case "allBatchSchedule":
                AppNavigator.todayAllScheduledBatch(context);
                break;

            case "applyLeave":
                AppNavigator.leave(context);
                break;

            case "myLeaves":
                AppNavigator.myLeaves(context);
                break;

            // Reports go through an async request first, because the target screen depends on the
            // user's branches.
            case "reports":
                new checkBranchSwitchDataAndStartReportActivity().execute();
                break;

            case "empReviewReports":
                AppNavigator.employeeReviewReport(context);
                break;

            // "activityLogs" and "smsDLR" open the same SMS delivery report screen.
            case "activityLogs":
                AppNavigator.openSMSDeliveryReportActivity(context);
                break;

            case "smsDLR":
                AppNavigator.openSMSDeliveryReportActivity(context);
                break;

            case "myProfile":
                new AppNavigator();
                AppNavigator.employeeFullview(context);
                break;


            case "setting":
                AppNavigator.syncMaster(context);
                break;

            case "changePassword":
                AppNavigator.openChangePwdActivity(context);
                break;

            case "logout":
                new LoginService().logoutFromApp(context);
                break;

            case "share":
                AppNavigator.shareApp(context);
                break;
            case "about":
                AppNavigator.aboutEIS(context);
                break;

            case "manageStudPic":
                AppNavigator.searchUserForUpdateProfile(context, "Student");
                break;
            case "manageUserPic":
                AppNavigator.searchUserForUpdateProfile(context, "BO");
                break;
            case "inbox":
                AppNavigator.inbox(context);
                break;
            case "pdcList":
                AppNavigator.pdcList(context, null, LoginActivity.INST_ID);
                break;

            case "addVisitor":
                AppNavigator.visitorForm(context);
                break;

            case "visitorList":
                AppNavigator.visitorList(context);
                break;
        }
        // Runs for every id, including unmatched ones, so mDrawerLayout must be non-null.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Checks against the institute of the current login.
     */
    public static boolean isPermitted(RestActionEnum permissionAction, Context context) {

        return isPermitted(permissionAction, LoginActivity.INST_ID, context);
    }

    /**
     * Permitted only when the DAO returns a non-null row for the enum's name and the institute;
     * any exception, including one from open(), is logged and gives false.
     */
    public static boolean isPermitted(RestActionEnum permissionAction, Integer instId, Context context) {
        boolean isPmtd = false;
        try {
            PermissionAppDao permissionAppDao = new PermissionAppDao(context);
            permissionAppDao.open();
            if (permissionAppDao.getPermission(permissionAction.name(), instId) != null) {
                isPmtd = true;
            }
        } catch (Exception e) {
            Log.e("isPermitted('" + permissionAction + "')", e.toString());
        }
        return isPmtd;
    }

    /**
     * Fetches the branch switch context off the main thread and then opens either the multi-branch
     * report options or the daily business report. Create a new instance for each run, since an
     * AsyncTask runs once.
     */
    public class checkBranchSwitchDataAndStartReportActivity extends AsyncTask<Void, Void, String> {
        /**
         * Its own dialog, separate from the outer class's field of the same name.
         */
        CustomDialogWithMsg customDialogWithMsg = new CustomDialogWithMsg(context, true);


        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A POST with no body, carrying the access token from LoginActivity.
            return HttpUtil.send(
                    HttpUtil.EISC_URL + "/rest/admin/getBranchSwitchContext"
                    , "post"
                    , null
                    , LoginActivity.EISC_ACCESS_TOKEN
            );
        }

        @Override
        protected void onPostExecute(String resp) {
            try {
                // On an error response the loading dialog is replaced with a message, and no
                // report screen opens.
                if (HttpUtil.hasError(resp)) {
                    customDialogWithMsg.showDialogMessage("", "Unable to process", false);

                } else {
                    BranchSwitchContext branchSwitchContext = JsonUtil.jsonToObject(resp, BranchSwitchContext.class);

                    customDialogWithMsg.dismiss();

                    // A non-empty employee branch list leads to the multi-branch options; a null
                    // context or an empty or null list falls back to the daily business report
                    // with null arguments.
                    if (branchSwitchContext != null &&
                            branchSwitchContext.getEmpBranches() != null &&
                            !branchSwitchContext.getEmpBranches().isEmpty()) {
                        AppNavigator.multiBranchReportOptions(context, (ArrayList) branchSwitchContext.getEmpBranches());
                    } else {
                        AppNavigator.dailyBusinessReport(context, null, null);
                    }

                }
            } catch (Exception e) {
                Log.e("startReportActivity()", "" + e);
                customDialogWithMsg
                        .showDialogMessage("Unable to process",
                                "Unable to load data, please try again.\n ERROR: " + e.getMessage(), false);
            }
        }
    }

    /**
     * One listener type shared by the share, about and debug icons, dispatched by view id; share
     * and about reach the same screens as the "share" and "about" menu actions.
     */
    class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivShare:
                    AppNavigator.shareApp(context);
                    break;
                case R.id.ivAboutUs:
                    AppNavigator.aboutEIS(context);
                    break;

                case R.id.ivDB:
                    AppNavigator.dbManagerSampleActivity(context);
                    break;
            }
        }
    }

}
