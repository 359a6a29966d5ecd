/*
 * Static helpers for Android screens, plus a few instance methods that need a Context. The helpers
 * build version strings, turn blank values into "N/A", load HTML into a WebView with upload paths
 * made absolute, and put a "record not found" placeholder into four kinds of container. They also
 * toggle the soft keyboard, copy enquiry DTOs into other shapes, open a chat link for a phone
 * number, summarise multi-select picks into an EditText, and add a transaction to per-payment-mode
 * totals. The instance methods start the batch, course and employee list tasks with the Context
 * given to the constructor.
 */
package net.selsavan.eisdigital.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.cloud.report.dto.SingleReportDTO;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.common.CommonMultiEmpCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.hib.Batch;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.service.GetBatchListAsyncTask;
import net.selsavan.eisdigital.admin.service.GetCourseListAsyncTask;
import net.selsavan.eisdigital.admin.service.GetEmployeeListAsyncTask;
import net.selsavan.eisdigital.recycler.adapter.RecordNotFoundAdapter;

public class UtilityService {
    private static final String LOG_TAG = "EISDig_UtilService";
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null,
     * which the find*List methods pass on to their tasks.
     */
    Context context;
    public static final String COLOR_CODE_SUCCESS = "#008000";
    public static final String COLOR_CODE_FAILED = "#ce0000";

    public UtilityService() {
    }

    public UtilityService(Context context) {
        this.context = context;
    }

    /**
     * Joins the version name and version code with a dot, so name "2.3" with code 41 gives
     * "2.3.41"; if the package lookup throws NameNotFoundException, the trace is printed and "" is
     * returned.
     */
    public static String getDisplayVersionName(Context c) {
        String versionName = "";

        try {
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            versionName = pinfo.versionName;

           versionName += "." + pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Same lookup as getDisplayVersionName but without the version code, and it also returns ""
     * when the lookup fails.
     */
    public static String getVersionName(Context c) {
        String versionName = "";

        try {
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static void setCursorAtEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Treats null, the empty string and the literal text "null" alike, so each shows as "N/A"; any
     * other value, even all blanks, is returned unchanged.
     */
    public static String defaultText(String input) {
        if (input == null)
            return "N/A";

        if (input.equals("") || input.equals("null"))
            return "N/A";

        return input;
    }

    public static Spanned htmlToText(String input, Context context) {
        return Html.fromHtml(input);
    }

    /**
     * Wraps the HTML in a padded div before loading it into the view.
     */
    public static void setHtmlToWebView(String data, WebView view) {
        String htmlView = "<div style=\"padding:10px 5px 10px 0px\">" + data + "</div>";

        // With a null base URL, relative "/eiscuploads" paths have nothing to resolve against, so
        // every occurrence is prefixed with HttpUtil.EISC_UPLOAD_ACCESS_ROOT to make it absolute.
        if (htmlView.contains("/eiscuploads")) {
            htmlView = htmlView.replace("/eiscuploads", HttpUtil.EISC_UPLOAD_ACCESS_ROOT + "/eiscuploads");
        }

        view.loadData(htmlView, "text/html; charset=UTF-8", null);

        //  This charset=utf-8 shall take care of the remaining Uni-Code characters.
        view.loadDataWithBaseURL(null, htmlView, "text/html", "UTF-8", null);
    }

    /**
     * Loads the HTML as given, with no wrapping div, and rewrites "/eiscuploads" against
     * HttpUtil.ROOT_URL rather than the upload access root used by setHtmlToWebView.
     */
    public static void setHtmlToWebViewWithoutPadding(String data, WebView view) {
        String htmlView = data;

        if (htmlView.contains("/eiscuploads")) {
            htmlView = htmlView.replace("/eiscuploads", HttpUtil.ROOT_URL + "/eiscuploads");
        }

        view.loadData(htmlView, "text/html; charset=UTF-8", null);

        //  This charset=utf-8 shall take care of the remaining Uni-Code characters.
        view.loadDataWithBaseURL(null, htmlView, "text/html", "UTF-8", null);
    }

    public static void disableLongClickOnWebView(WebView view) {
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        view.setLongClickable(false);
    }

    /**
     * Inflates with a null root, so the layout's own root params are not applied; the container's
     * children are all removed before the placeholder is added, so it is the only child left. A
     * null or empty title or message clears that text view.
     */
    public static void addRecordNotFoundView(Context context, RelativeLayout relativeLayout, String title, String msg) {
        LinearLayout inflated = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_record_not_found, null, false);
        TextView textView = (TextView) inflated.findViewById(R.id.recordNotFoundDetailsTxt);
        if (StringUtility.isNotEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }

        TextView textView1 = (TextView) inflated.findViewById(R.id.recordNotFoundTxt);
        if (StringUtility.isNotEmpty(msg)) {
            textView1.setText(msg);
        } else {
            textView1.setText("");
        }

        relativeLayout.removeAllViews();
        relativeLayout.addView(inflated);
    }

    /**
     * Same as the RelativeLayout version, but for a LinearLayout container.
     */
    public static void addRecordNotFoundView(Context context, LinearLayout linearLayout, String title, String msg) {
        LinearLayout inflated = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_record_not_found, null, false);
        TextView textView = (TextView) inflated.findViewById(R.id.recordNotFoundDetailsTxt);
        if (StringUtility.isNotEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }

        TextView textView1 = (TextView) inflated.findViewById(R.id.recordNotFoundTxt);
        if (StringUtility.isNotEmpty(msg)) {
            textView1.setText(msg);
        } else {
            textView1.setText("");
        }

        linearLayout.removeAllViews();
        linearLayout.addView(inflated);
    }

    public static void addRecordNotFoundView(Context context, RecyclerView recyclerView, String title, String msg) {
        LinearLayout inflated = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_record_not_found, null, false);
        // Inflating with a null root leaves no layout params, so full width and wrap-content
        // height are set here before the view is handed to the adapter.
        inflated.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) inflated.findViewById(R.id.recordNotFoundDetailsTxt);
        if (StringUtility.isNotEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }

        TextView textView1 = (TextView) inflated.findViewById(R.id.recordNotFoundTxt);
        if (StringUtility.isNotEmpty(msg)) {
            textView1.setText(msg);
        } else {
            textView1.setText("");
        }

        // Recycled holders from the previous adapter are dropped before the placeholder adapter
        // replaces it.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(new RecordNotFoundAdapter(inflated));
    }

    public static void addRecordNotFoundView(Context context, ListView listView, String title, String msg) {
        LinearLayout inflated = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_record_not_found, null, false);
        TextView textView = (TextView) inflated.findViewById(R.id.recordNotFoundDetailsTxt);

        if (StringUtility.isNotEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }

        TextView textView1 = (TextView) inflated.findViewById(R.id.recordNotFoundTxt);
        if (StringUtility.isNotEmpty(msg)) {
            textView1.setText(msg);
        } else {
            textView1.setText("");
        }

        // The one-item list makes the adapter report exactly one row, and that row is the inflated
        // placeholder.
        List<String> lst = new ArrayList<>();
        lst.add("Record not found");

        listView.setAdapter(new AdapterRecordNotFound(context, lst, inflated));
    }

    /**
     * Shows a prebuilt view as every row of a ListView. The -1 resource id is never inflated
     * because getView is overridden.
     */
    static class AdapterRecordNotFound extends ArrayAdapter<String> {
        private final Context context;
        private LinearLayout linearLayout;

        public AdapterRecordNotFound(Context context, List<String> list, LinearLayout linearLayout) {
            super(context, -1, list);
            this.context = context;
            this.linearLayout = linearLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same layout instance comes back for every position, and convertView is ignored.
            return linearLayout;
        }
    }

    /**
     * Shows the keyboard when status is true and hides it when false, 100 ms after the call, using
     * whatever view holds focus at that moment. The context must be an Activity or the cast
     * throws, and new Handler() needs a Looper on the calling thread, such as the main thread. If
     * no view has focus, nothing happens.
     */
    public static void showKeyboard(final Context context, final boolean status) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    View view = ((Activity) context).getCurrentFocus();

                    if (view != null) {
                        InputMethodManager mInputManager =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (view != null) {
                            mInputManager.showSoftInput(view, 0);
                        }
                    }
                } else {
                    View view = ((Activity) context).getCurrentFocus();

                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }, 100);
    }

    /**
     * If ImageUtility returns a null bitmap, the image view keeps its current picture.
     */
    public static void setPictureToImageViewByURL(ImageView imageView, String imageURL) {
        Bitmap bitmap = ImageUtility.getBitmapByUrl(imageURL);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Converts EnquiryDetailDTO to EnquiryRest.
     */
    public static EnquiryRest convertEnquiryDetailDtoToEnquiryRest(EnquiryDetailDTO enquiryDetailDTO) {
        EnquiryRest enquiryRest = new EnquiryRest();
        enquiryRest.setAddress(enquiryDetailDTO.getAddress());
        enquiryRest.setCollege(enquiryDetailDTO.getCollege());
        enquiryRest.setCommittedFee(enquiryDetailDTO.getStuCommitedFee());
        enquiryRest.setCourseNameArray(enquiryDetailDTO.getCourseNameArray());
        enquiryRest.setCourses(enquiryDetailDTO.getInterestedIn());
        // The enquiry date string must fit "dd-MMM-yy hh:mm a"; the parsed Date is stored as epoch
        // milliseconds.
        enquiryRest.setDateTime(DateUtility.stringToDate(enquiryDetailDTO.getEnqDate(), "dd-MMM-yy hh:mm a").getTime());
        enquiryRest.setEmail(enquiryDetailDTO.getEmailId());
        enquiryRest.setEnquiryId(enquiryDetailDTO.getEnquiryNo());
        enquiryRest.setEnquirySource(enquiryDetailDTO.getEnquirySource());
        enquiryRest.setGender(enquiryDetailDTO.getGender());
        // Gross amount comes from getCommitedFee, while committed fee above comes from
        // getStuCommitedFee.
        enquiryRest.setGrossAmount(enquiryDetailDTO.getCommitedFee());
        enquiryRest.setGuardianContactNo(enquiryDetailDTO.getContactPersonNo());
        enquiryRest.setGuardianName(enquiryDetailDTO.getContactPerson());
        enquiryRest.setMedium(enquiryDetailDTO.getMedium());
        enquiryRest.setMobile(enquiryDetailDTO.getContact());
        enquiryRest.setName(enquiryDetailDTO.getName());
        enquiryRest.setRemark(enquiryDetailDTO.getRemark());
        enquiryRest.setAttenderUserId(enquiryDetailDTO.getAttenderUserId());
        enquiryRest.setEnquiryType(enquiryDetailDTO.getEnquiryType());
        return enquiryRest;
    }

    /**
     * Opens a WhatsApp chat with the given mobile number and a greeting message.
     */
    public static void openWhatsApp(Context context, String mobile, String msg) {
        PackageManager packageManager = context.getPackageManager();

        try {
            String message = "Hello" + " " + msg;

            // A number without "+91" gets it as a prefix, after one leading zero is removed; for
            // example "0123456789" becomes "+91123456789" and "123456789" becomes "+91123456789".
            // A number that already contains "+91" anywhere is left as is.
            if (!mobile.contains("+91")) {
                if (mobile.startsWith("0")) {
                    mobile = mobile.substring(1);
                    mobile = "+91" + mobile;
                } else {
                    mobile = "+91" + mobile;
                }
            }

            // The message is "Hello", a space, then msg, placed as the text query parameter.
            String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + message;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * It convert EnquiryDetailDTO to FollowupDto.
     */
    public static FollowupDto convertEnquiryToFollowup(EnquiryDetailDTO enquiryDetailDTO) {
        FollowupDto followupDto = new FollowupDto();
        followupDto.setName(enquiryDetailDTO.getName());
        followupDto.setMobileNo(enquiryDetailDTO.getContact());
        followupDto.setCourse(enquiryDetailDTO.getCourseNameArray().toString());
        followupDto.setTotalFollowups(0);
        followupDto.setStatus(enquiryDetailDTO.getStatus());
        followupDto.setInterestedIn(enquiryDetailDTO.getInterestedIn());
        followupDto.setNextCallDate(enquiryDetailDTO.getNextCallDate());
        followupDto.setTotalFollowups(enquiryDetailDTO.getFollowUpTimes());
        followupDto.setBatch(enquiryDetailDTO.getBatch());
        followupDto.setEnquiryNo(enquiryDetailDTO.getEnquiryNo());
        return followupDto;
    }

    /* ------------------ Multi Select Service Methods ----------------*/

    public void findBatchList(StudentUploadCommand command) {
        new GetBatchListAsyncTask(context, command).execute();
    }

    public void findCourseList(CommonMultiCourseCommand command) {
        new GetCourseListAsyncTask(context, command).execute();
    }

    public void findEmployeeList(CommonMultiEmpCommand command) {
        new GetEmployeeListAsyncTask(context, command).execute();
    }

    /**
     * Appends to the builders passed in without clearing them, so callers should pass empty ones.
     * The ids become a comma list, e.g. "5,7,9". For fewer than four courses the names A, B, C
     * become ", A, B, C", and the first comma is then removed to show " A, B, C". For four or
     * more, the field shows a count such as "5 courses are selected", and courseNames is reset to
     * that text. An empty list leaves everything untouched.
     */
    public static void setSelectedCourses(StringBuilder batchIds, StringBuilder courseNames, List<Course> selectedCourseLst, EditText selectedCourses) {
        if (selectedCourseLst.size() > 0) {
            int i = 1;
            for (Course course : selectedCourseLst) {
                batchIds.append(course.getCourseId().toString());

                if (i < selectedCourseLst.size()) {
                    batchIds.append(",");
                }

                // Only the first three names (i = 1, 2, 3) are collected, since four or more
                // selections are shown as a count instead.
                if (i < 4) {
                    courseNames.append(", " + course.getName());
                }

                i++;
            }

            if (selectedCourseLst.size() >= 4) {
                selectedCourses.setText(selectedCourseLst.size() + " courses are selected");
                courseNames.setLength(0);
                courseNames.append(selectedCourses.getText().toString());
            } else {
                if (StringUtility.isNotEmpty(courseNames.toString())) {
                    // The text is set only when some name was collected, and deleteCharAt removes
                    // just the first comma, leaving the leading space.
                    selectedCourses.setText(courseNames.deleteCharAt(0));
                }
            }
        }
    }

    /**
     * Same rules as setSelectedCourses, using batch ids and batch names; with four or more picks
     * the field shows "N batches are selected".
     */
    public static void setSelectedBatches(StringBuilder batchIds, StringBuilder batchNames, List<Batch> selectedBatchLst, EditText selectedBatches) {
        if (selectedBatchLst.size() > 0) {
            int i = 1;
            for (Batch batch : selectedBatchLst) {
                batchIds.append(batch.getBatchId().toString());

                if (i < selectedBatchLst.size()) {
                    batchIds.append(",");
                }

                if (i < 4) {
                    batchNames.append(", " + batch.getBatchName());
                }

                i++;
            }

            if (selectedBatchLst.size() >= 4) {
                selectedBatches.setText(selectedBatchLst.size() + " batches are selected");
                batchNames.setLength(0);
                batchNames.append(selectedBatches.getText().toString());
            } else {
                if (StringUtility.isNotEmpty(batchNames.toString())) {
                    selectedBatches.setText(batchNames.deleteCharAt(0));
                }
            }
        }
    }

    /**
     * Same rules as setSelectedCourses, using each LabelValueBean's id and value; despite its
     * name, batchIds receives the employee ids here.
     */
    public static void setSelectedEmployees(StringBuilder batchIds, StringBuilder employeeNames, List<LabelValueBean> selectedEmpLst, EditText selectedEmployees) {
        if (selectedEmpLst.size() > 0) {
            int i = 1;
            for (LabelValueBean labelValueBean : selectedEmpLst) {
                batchIds.append(labelValueBean.getId().toString());

                if (i < selectedEmpLst.size()) {
                    batchIds.append(",");
                }

                if (i < 4) {
                    employeeNames.append(", " + labelValueBean.getValue());
                }

                i++;
            }

            //It works for "," removing from employee names.
            if (selectedEmpLst.size() >= 4) {
                selectedEmployees.setText(selectedEmpLst.size() + " employees are selected");
                employeeNames.setLength(0);
                employeeNames.append(selectedEmployees.getText().toString());
            } else {
                if (StringUtility.isNotEmpty(employeeNames.toString())) {
                    selectedEmployees.setText(employeeNames.deleteCharAt(0));
                }
            }
        }
    }

    /**
     * Calculates the individual amounts as per mode and also returns total collection amount.
     */
    public static Integer[] calculateAmountAccordingToMode(SingleReportDTO txn, Integer totalCollectionAmt, Integer totalSwipeAmount, Integer totalCashDepositAmount,
                                                           Integer totalDdAmount, Integer totalInernetBankingAmount, Integer totalChequeAmount,
                                                           Integer totalPaytmAmt, Integer totalOnlineGatewayAmt) {
        // Sized by the number of PaymentMode constants, and indexes 0 to 7 are written below, so
        // PaymentMode needs at least eight constants; any further slots stay null.
        Integer[] arr = new Integer[PaymentMode.values().length];
        // A null mode throws on the first equalsIgnoreCase call.
        String mode = txn.getTransactionDetailType();

        // Matching ignores case, and a mode that matches no name returns the totals unchanged.
        // intValue drops any fraction; for example a cheque of 1500.75 adds 1500 to index 5.
        if (mode.equalsIgnoreCase(PaymentMode.Cash.getName())) {
            totalCollectionAmt = totalCollectionAmt + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.Swipe.getName())) {
            totalSwipeAmount = totalSwipeAmount + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.CashDeposit.getName())) {
            totalCashDepositAmount = totalCashDepositAmount + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.DemandDraft.getName())) {
            totalDdAmount = totalDdAmount + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.InternetBanking.getName())) {
            totalInernetBankingAmount = totalInernetBankingAmount + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.Cheque.getName())) {
            totalChequeAmount = totalChequeAmount + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.Paytm.getName())) {
            totalPaytmAmt = totalPaytmAmt + txn.getAmount().intValue();
        }
        if (mode.equalsIgnoreCase(PaymentMode.OnlineGateway.getName())) {
            totalOnlineGatewayAmt = totalOnlineGatewayAmt + txn.getAmount().intValue();
        }

        arr[0] = totalCollectionAmt;
        arr[1] = totalSwipeAmount;
        arr[2] = totalCashDepositAmount;
        arr[3] = totalDdAmount;
        arr[4] = totalInernetBankingAmount;
        arr[5] = totalChequeAmount;
        arr[6] = totalPaytmAmt;
        arr[7] = totalOnlineGatewayAmt;

        return arr;
    }

    /**
     * String keys shared by the online test screens: tab names, menu labels, the single-selection
     * type, and the commands for moving between question details.
     */
    public static final class Onlinetest {
        public static final String TAB_NAME_QUESTION = "tabQuestion";
        public static final String TAB_NAME_QUESTION_DETAILS = "tabQuestionDetails";
        public final static String MENU_ASSIGNED_TXT = "Show Assigned";
        public final static String MENU_PAUSHED_TXT = "Show Paused";
        public final static String SELECTION_TYPE_SINGLE = "Single";

        /*Individual commands for next,prev and finish of question details fragment.*/
        public final static String COMMAND_NEXT = "next";
        public final static String COMMAND_PREV = "prev";
        public final static String COMMAND_FINISH = "finish";
        public final static String COMMAND_NUM = "num";
    }

    /**
     * Form-name keys; only the online test form is defined here.
     */
    public final static class InstFormName {
        public static final String ONLINE_TEST = "onlineTest";
    }
}
