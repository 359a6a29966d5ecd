/*
 * Binds InstituteBranchDto rows for a branch-switch list. Each row shows a branch name, the
 * institute code, and a marker on the branch whose institute id matches the logged-in one. Binding
 * sets no click listener; it only stores the id and main-branch flag as view tags for the host's
 * click handler to read.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavan.mobile.domain.InstituteBranchDto;

import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;

/**
 * Rows of BranchSwitchActivity. The row calls the host's onClickBranchRow(View) (android:onClick)
 * with the institute id as tag and isMainBranch as tag R.id.tvInstCode.
 */
public class BranchSwitchListAdapter extends RecyclerView.Adapter<BranchSwitchListAdapter.BranchViewHolder> {

    Context context;
    List<InstituteBranchDto> branchList;

    public BranchSwitchListAdapter(List<InstituteBranchDto> branchList, Context context) {
        this.branchList = branchList;
        this.context = context;
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_branch_switch_row, parent, false);
        return new BranchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        InstituteBranchDto dto = branchList.get(position);

        // The original branch name is preferred, and the branch name is used when it is null. A
        // main branch gets a suffix, e.g. "North" becomes "North (Main branch)".
        String name = dto.getOrigionalBranchName() != null ? dto.getOrigionalBranchName() : dto.getBranchName();
        // Boolean.TRUE.equals treats a null flag as not main, so no null is unboxed.
        if (Boolean.TRUE.equals(dto.getIsMainBranch())) {
            name += " (Main branch)";
        }
        holder.tvBranchName.setText(name);
        holder.tvInstCode.setText(dto.getInstituteCode());

        // Compares with the institute id held statically by LoginActivity. A row whose id is null
        // is never marked as current.
        boolean isCurrent = dto.getInstituteId() != null && dto.getInstituteId().equals(LoginActivity.INST_ID);
        holder.tvCurrentBranch.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

        // Both tags are set on every bind, so a recycled row never keeps the previous branch's id
        // or flag. The second tag uses the tvInstCode resource id only as a key distinct from the
        // default tag.
        holder.itemView.setTag(dto.getInstituteId());
        holder.itemView.setTag(R.id.tvInstCode, dto.getIsMainBranch());
    }

    @Override
    public int getItemCount() {
        return branchList.size();
    }

    class BranchViewHolder extends RecyclerView.ViewHolder {
        TextView tvBranchName, tvInstCode, tvCurrentBranch;

        public BranchViewHolder(View itemView) {
            super(itemView);
            tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
            tvInstCode = (TextView) itemView.findViewById(R.id.tvInstCode);
            tvCurrentBranch = (TextView) itemView.findViewById(R.id.tvCurrentBranch);
        }
    }
}
