/*
 * Feeds a two-level navigation menu to an expandable list. Each Menu is a group row and its
 * SubMenus are the child rows. Both kinds of row are inflated from layout resources and reused
 * when the list passes back a convertView. Tapping a child row reads that sub menu's rest action
 * and passes it, with the DrawerLayout, to MenuManager.fn_selectedPosition.
 */
package com.selsavan.menu;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;

import in.scalecareer.app.R;

import java.util.List;

import net.selsavan.eisdigital.util.MenuManager;

public class MenuAdapter extends BaseExpandableListAdapter {

	Context context;
	List<Menu> menus;
	MenuManager menuManager;
	DrawerLayout mDrawerLayout;

	public MenuAdapter(Context mContext, List<Menu> menus, MenuManager menuManager, DrawerLayout mDrawerLayout) {
		this.context = mContext;
		this.menus = menus;
		this.menuManager = menuManager;
		this.mDrawerLayout = mDrawerLayout;
	}

	/**
	 * Return the size of grouped menu data
	 */
	@Override
	public int getGroupCount() {
		return menus.size();
	}

	/**
	 * Return the size of sub menu data
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires getSubMenus() to be non-null for every group; a null list would throw here.
		return menus.get(groupPosition).getSubMenus().size();
	}

	/**
	 * Return the position wise data of grouped menu
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return menus.get(groupPosition);
	}

	/**
	 * Return the position and subposition wise data of sub menu
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return menus.get(groupPosition).getSubMenus().get(childPosition);
	}

	/**
	 * Return the position wise id of grouped menu data
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are only positions, so one id can point to a different menu after the list changes;
		// hasStableIds returns false to match this.
		return groupPosition;
	}
	/**
	 * Return the position wise id of sub menu data
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since the first child of every group is 0. They are
		// unique only when paired with the group position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Return the grouped menu view
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated with a null parent, so layout_ attributes on the root of
			// adapter_header are ignored.
			convertView = infalInflater.inflate(R.layout.adapter_header, null);
		}
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_name);
		lblListHeader.setText(menus.get(groupPosition).getName());
		return convertView;
	}

	/**
	 * Child views are always selectable
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Return the sub menu view
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
							 ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.adapter_childview, null);
		}



		TextView txt_listChild = (TextView) convertView.findViewById(R.id.tv_name);
		// Clears any icon left from a recycled row first; otherwise a sub menu without an icon
		// would show the previous row's icon.
		txt_listChild.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		SubMenu subMenu = menus.get(groupPosition).getSubMenus().get(childPosition);
		if(subMenu.getIcon()!=null){
			txt_listChild.setCompoundDrawablesWithIntrinsicBounds(subMenu.getIcon(),null,null,null);
		}
		txt_listChild.setText(subMenu.getName());
		// A new listener is attached on every bind and replaces the one from the row's earlier
		// use. It looks up the sub menu again using the captured final positions.
		txt_listChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String restAction = menus.get(groupPosition).getSubMenus().get(childPosition).getRestAction();
				menuManager.fn_selectedPosition(restAction,mDrawerLayout);
			}
		});


		return convertView;
	}

}
