/*
 * Lists lead follow-ups in a RecyclerView and offers follow-up, edit and delete actions on each
 * row. onBindViewHolder fills a row from its LeadFollowupDto and wires three inputs: a tap on the
 * row body, a tap on the three-dots view and a long press. The last two open the same menu built
 * by showPopup. row_index is shared by all these paths: each action stores the chosen position
 * there, and a rebind paints only that row light gray. Deletion goes through deletePopup, which
 * checks permission and asks for confirmation, then deleteLeadFollowup, whose task posts to the
 * server and removes the row after the success dialog closes.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.base.enums.RestActionEnum;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class LeadFollowupListAdapter extends RecyclerView.Adapter<LeadFollowupListAdapter.LeadFollowupVH> {

	Context context;
	List<LeadFollowupDto> leadFollowupDtos;
	// position of the highlighted row
	int row_index;

	CustomDialogWithMsg customDialogWithMsg;

	MyRecyclerPositionHandler myRecyclerPositionHandler;

	/**
	 * row_index picks the row that starts highlighted; a value matching no position, such as -1,
	 * leaves every row plain.
	 */
	public LeadFollowupListAdapter(Context context, List<LeadFollowupDto> leadDtos, int row_index) {
		this.context = context;
		this.leadFollowupDtos = leadDtos;
		this.row_index = row_index;

		// One dialog helper serves the edit, add and delete paths, so notices, loading, success
		// and failure messages all reuse it.
		customDialogWithMsg = new CustomDialogWithMsg(context, true);
	}

	@Override
	public LeadFollowupVH onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.layout_lead_followup_row, parent, false);

		LeadFollowupVH myViewHolder = new LeadFollowupVH(view);

		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(LeadFollowupVH holder, final int position) {

		// Reports every bound position with the current item count to the handler, if one was set
		// through setMyRecyclerPositionHandler; for example, binding the last of 10 rows passes
		// (9, 10).
		if (myRecyclerPositionHandler != null) {
			myRecyclerPositionHandler.newRowAdded(position, getItemCount());

		}

		final TextView tvTotalFollowups = holder.tvTotalFollowups;
		final TextView tvNameSingleChar = holder.tvNameSingleChar;
		final TextView tvFollowup = holder.tvFollowup;
		final TextView tvFollowupDate = holder.tvFollowupDate;

		final TextView tvName = holder.tvName;
		final TextView tvMobileNo = holder.tvMobileNo;

		final TextView tvByUser = holder.tvByUser;

		holder.tvThrDots.setOnClickListener(null);

		final LeadFollowupDto followupDto = leadFollowupDtos.get(position);

		Drawable d;
		// Leads not yet converted that carry a color get the status_default shape tinted with that
		// color by MULTIPLY. Converted leads, and leads without a color, get status_new. The color
		// text must be in a form Color.parseColor accepts, such as #RRGGBB.
		if (followupDto.getConvertedId() == null && StringUtility.isNotEmpty(followupDto.getColor())) {
			d = context.getResources().getDrawable(R.drawable.status_default);

			d.setColorFilter(new PorterDuffColorFilter(Color.parseColor(followupDto.getColor()), PorterDuff.Mode.MULTIPLY));
		}

		else {
			d = context.getResources().getDrawable(R.drawable.status_new);
		}

		// setBackground needs API 16; on older versions the badge keeps the background from its
		// layout.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.tvNameSingleChar.setBackground(d);
		}

		holder.layourFollowupFV.setOnCreateContextMenuListener(new CustomContextMenuListener(followupDto, position));
		holder.tvThrDots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				row_index = position;
				setRow_index(row_index);
				showPopup(holder.itemView, followupDto, position);
			}
		});

		// The badge shows the first character upper-cased, e.g. "abc" gives "A"; when isNotEmpty
		// rejects the name, the badge is blank.
		tvNameSingleChar.setText(StringUtility.isNotEmpty(followupDto.getName()) ? followupDto.getName().substring(0, 1).toUpperCase() : "");

		tvNameSingleChar.setTag(R.id.tvNameSingleChar, followupDto);

		// Cleared first so a reused view does not keep the previous row's date when this row's
		// date is null or fails to parse.
		tvFollowupDate.setText("");

		if (followupDto.getDate() != null) {

			try {
				tvFollowupDate.setText(DateUtility.toMonthNameAndDate(followupDto.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		tvFollowup.setText(UtilityService.htmlToText(followupDto.getConversation(), context).toString());

		tvName.setText(followupDto.getName());

		tvMobileNo.setText(StringUtility.isNotEmpty(followupDto.getMobile()) ? followupDto.getMobile() : "N/A");

		if (followupDto.getByUser() != null) {

			// Keeps only the text before the last space, e.g. "a b c" becomes "a b". A value with
			// no space, or whose only space is its first character, is shown whole.
			if (followupDto.getByUser().lastIndexOf(" ") > 0) {

				tvByUser.setText(followupDto.getByUser().substring(0, followupDto.getByUser().lastIndexOf(" ")));
			} else {
				tvByUser.setText(followupDto.getByUser());
			}
		}else{
			tvByUser.setText("N/A");
		}

		tvTotalFollowups.setText(followupDto.getTotalFollowups() != null ? followupDto.getTotalFollowups().toString() : "0");

		holder.layourFollowupFV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFollowup(followupDto, position, holder.itemView);
			}
		});

		// Only the row at row_index is light gray; others get the bottom-border drawable, or plain
		// white below API 16. One branch runs on every bind, so a recycled view loses an old
		// highlight.
		if (row_index == position) {
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.border_bottom_light_background));
		} else {
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

	}

	@Override
	public int getItemCount() {
		return leadFollowupDtos.size();
	}

	public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
		this.myRecyclerPositionHandler = myRecyclerPositionHandler;
	}

	/**
	 * Anchors the menu to v; RIGHT gravity is applied only on API 23 and later. Each item forwards
	 * the same dto and position to addFollowup, editLeadFollowup or deletePopup.
	 */
	public void showPopup(View v, final LeadFollowupDto dto, final int position) {
		PopupMenu menu = new PopupMenu(context, v);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			menu.setGravity(Gravity.RIGHT);
		}

		menu.getMenuInflater().inflate(R.menu.context_menu_lead_followup, menu.getMenu());

		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.menuFollowup:
					addFollowup(dto, position, v);
					break;

				case R.id.menuEdit:
					editLeadFollowup(dto, position, v);
					break;

				case R.id.menuDelete:
					deletePopup(dto, position);
					break;

				default:
					break;
				}
				return false;
			}
		});

		menu.show();
	}

	/**
	 * Converted leads (non-null convertedId) only get a notice. Otherwise the method opens the
	 * follow-up screen in Edit mode, records the position as the highlighted row and greys the
	 * view at once. It then rebinds all rows so the previous highlight is cleared.
	 */
	public void editLeadFollowup(LeadFollowupDto dto, final int row_index, final View view) {

		if (dto.getConvertedId() == null) {
			AppNavigator.addLeadFollowupActivity(context, dto, "Edit");

			this.row_index = row_index;
			setRow_index(this.row_index);
			view.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
			notifyDataSetChanged();
		} else {
			customDialogWithMsg.showDialogMessage("Lead is moved to enquiry.", "You can not add followup. Lead is moved to enquiry.", false);
		}
	}

	public void deletePopup(final LeadFollowupDto dto, final int position) {
		// The permission check runs before any dialog, so a user without deleteLeadFollowup rights
		// never sees the confirmation.
		if (!MenuManager.isPermitted(RestActionEnum.deleteLeadFollowup, context)) {
			customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Delete Lead F/U");
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Delete Lead").setMessage("Are sure to delete Lead Followup " + dto.getName() + " ?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
						deleteLeadFollowup(dto, position);
					}
				}).setNegativeButton("Cancel", null).create();

		// Button colors are set in onShow because AlertDialog makes its buttons available only
		// once it is shown.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog1) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
			}
		});
		dialog.show();
	}

	public void deleteLeadFollowup(final LeadFollowupDto dto, final int position) {
		// The HTML message goes out as longDesc, together with the follow-up id and the logged-in
		// user name.
		String message = "<b>Lead Followup</b> " + dto.getName() + " Deleted";

		Map<String, Object> param = new HashMap<String, Object>(0);
		param.put("longDesc", message);
		param.put("leadFollowupId", dto.getLeadFollowupId());
		param.put("byUser", LoginActivity.EISC_USER_NAME);

		DeleteLeadAsyncTask deleteLeadAsyncTask = new DeleteLeadAsyncTask(param, dto, position);
		deleteLeadAsyncTask.execute();

	}

	class DeleteLeadAsyncTask extends AsyncTask<Void, Void, String> {
		Map<String, Object> param;

		LeadFollowupDto dto;
		int position;

		public DeleteLeadAsyncTask(Map<String, Object> param, LeadFollowupDto dto, int position) {
			this.param = param;
			this.position = position;
			this.dto = dto;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			customDialogWithMsg.showLoading("Deleting lead followup...");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The path includes the logged-in role in lower case, e.g. role "ADMIN" posts to
			// /rest/admin/deleteLeadFollowup; the access token is sent with the request.
			String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/deleteLeadFollowup", "post", param,
					LoginActivity.EISC_ACCESS_TOKEN);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {

			super.onPostExecute(response);

			// If either check reports a problem, the raw response appears in the fail dialog and a
			// toast, and the row stays in the list.
			if (HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
				customDialogWithMsg.showFailMessage(response, true);
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			} else {

				customDialogWithMsg.showSuccessMessage(response, true);

				// remove the row once the success dialog is closed
				customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Looks the dto up again instead of using the stored position, because
						// rows may have moved while the dialog was open. If the dto is no longer
						// in the list (index -1), nothing changes. Otherwise only that row is
						// removed and animated out.
						int index = leadFollowupDtos.indexOf(dto);
						if (index >= 0) {
							leadFollowupDtos.remove(index);
							notifyItemRemoved(index);
						}
					}
				});
			}
		}
	}

	public int getRow_index() {
		return row_index;
	}

	public void setRow_index(int row_index) {
		this.row_index = row_index;
	}

	/**
	 * Same flow as editLeadFollowup, but the screen opens in Add mode. A tap on the row body and
	 * the follow-up menu item both end here.
	 */
	public void addFollowup(LeadFollowupDto dto, final int row_index, final View view) {

		if (dto.getConvertedId() == null) {
			AppNavigator.addLeadFollowupActivity(context, dto, "Add");

			this.row_index = row_index;
			setRow_index(this.row_index);
			view.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
			notifyDataSetChanged();
		} else {
			customDialogWithMsg.showDialogMessage("Lead is moved to enquiry.", "You can not add followup. Lead is moved to enquiry.", false);
		}
	}

	/**
	 * Looks up each row's views once at creation, so binding only sets text, backgrounds and
	 * listeners.
	 */
	class LeadFollowupVH extends RecyclerView.ViewHolder {

		public TextView tvNameSingleChar, tvFollowup, tvFollowupDate, tvName, tvMobileNo, tvByUser, tvTotalFollowups;
		public TextView tvThrDots;

		LinearLayout layourFollowupFV;

		public LeadFollowupVH(View itemView) {
			super(itemView);

			tvNameSingleChar = (TextView) itemView.findViewById(R.id.tvNameSingleChar);

			tvFollowup = (TextView) itemView.findViewById(R.id.tvFollowup);
			tvFollowupDate = (TextView) itemView.findViewById(R.id.tvFollowupDate);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvMobileNo = (TextView) itemView.findViewById(R.id.tvMobileNo);

			tvByUser = (TextView) itemView.findViewById(R.id.tvByUser);
			tvTotalFollowups = (TextView) itemView.findViewById(R.id.tvTotalFollowups);

			layourFollowupFV = (LinearLayout) itemView.findViewById(R.id.layourFollowupFV);
			tvThrDots = (TextView) itemView.findViewById(R.id.tvThrDots);
		}
	}

	/**
	 * Answers a long press by opening the same popup as the three-dots view instead of filling the
	 * context menu. row_index is only stored here, so the highlight appears the next time rows are
	 * bound.
	 */
	class CustomContextMenuListener implements View.OnCreateContextMenuListener {
		LeadFollowupDto followupDto;
		int position;

		public CustomContextMenuListener(LeadFollowupDto followupDto, int position) {
			this.followupDto = followupDto;
			this.position = position;

		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			showPopup(v, followupDto, position);

			row_index = position;
			setRow_index(row_index);

		}
	}

}
