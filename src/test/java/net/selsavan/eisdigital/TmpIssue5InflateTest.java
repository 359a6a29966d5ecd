package net.selsavan.eisdigital;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TmpIssue5InflateTest {
    @Test
    public void inflateAll() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        String[] names = {
            "activity_add_enquiry",
            "activity_define_emi",
            "activity_dynamic_fields_form",
            "activity_enq_followup",
            "activity_enquiry_followups",
            "activity_enquiry_list2",
            "activity_enquiry_thank_you",
            "activity_fees_schedule",
            "activity_followup_list",
            "activity_lead_detail",
            "activity_lead_followup_list",
            "activity_lead_list",
            "activity_multi_batch_search_and_select",
            "activity_payment",
            "activity_profile_update",
            "activity_search_user_for_update_profile",
            "activity_share_upload_data",
            "activity_student_course_batch",
            "activity_student_feedback_list",
            "activity_student_list",
            "activity_student_multi_action",
            "activity_student_profile_view",
            "activity_student_upload_list",
            "activity_todays_followup",
            "activity_todays_lead_followup_list",
            "activity_todays_lead_list",
            "activity_todays_student_list",
            "activity_upload_data",
            "activity_visitor_entry",
            "activity_visitor_list",
            "batch_dialog_list_view_layout",
            "company_detail_fragment",
            "course_wise_company_detail_fragment",
            "course_wise_payment_amount_fragment",
            "course_wise_payment_confirm_fragment",
            "enquiry_list_item_layout",
            "enquiry_search_criteria_dialogbox",
            "feedback_list_row",
            "followup_fullview_dialogbox",
            "followup_row",
            "followup_search_criteria_dialogbox",
            "gender_spinner_item_layout",
            "layout_account_status_change_popup",
            "layout_action_bar_edittext",
            "layout_brncmp_row",
            "layout_change_lead_status_dialog",
            "layout_common_popup",
            "layout_common_row_checkbox_sr",
            "layout_course_sub_row",
            "layout_course_subscription_popup",
            "layout_course_with_duration_row",
            "layout_coursebif_inner_row",
            "layout_coursebif_row",
            "layout_dynamic_field_dropdown_row",
            "layout_dynamic_field_input_row",
            "layout_dynamic_field_view_row",
            "layout_emi_popup",
            "layout_emi_row",
            "layout_feedback_reply",
            "layout_fees_details_without_course_wise_emi",
            "layout_fees_schedule_course_subs_row",
            "layout_followup_row",
            "layout_installment_row",
            "layout_lead_followup_row",
            "layout_lead_followup_search_popup",
            "layout_lead_list_row",
            "layout_lead_search_popup",
            "layout_payment_detail_row",
            "layout_progressbar_on_dialog",
            "layout_selected_files_row",
            "layout_share_data_assigned_student",
            "layout_stud_search_popup",
            "layout_stud_uploaded_data_search_popup",
            "layout_student_feedback_search",
            "layout_tax_popup",
            "layout_visitor_mark_out",
            "layout_visitor_search_popup",
            "payment_amount_fragment",
            "payment_confirm_fragment",
            "search_user_list_item_layout",
            "student_edit_dialog",
            "student_reg_step_one_fragment",
            "student_reg_step_two_fragment"
        };
        List<String> bad = new ArrayList<>();
        for (String n : names) {
            int id = ctx.getResources().getIdentifier(n, "layout", ctx.getPackageName());
            try {
                LayoutInflater.from(ctx).inflate(id, new FrameLayout(ctx), false);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.add(n + ": " + t + " / " + c);
            }
        }
        for (String b : bad) System.out.println("BADLAYOUT " + b);
        assertTrue(bad.toString(), bad.isEmpty());
    }
}
