/*
 * Wraps one row of a rights-management picker list: a saved policy, a server template, or a
 * synthetic row such as "create custom", "no protection" or a section title. Constructors and
 * static factories fill the fields directly. Synthetic rows are recognised by fixed sentinel ids,
 * and isTemplate treats any other id as a real template. kind is 1 for selectable rows and 2 for
 * title rows.
 */
package com.fx.security.rms.template;

import android.content.Context;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.zaltero.mobile.pdf.lite.R;

import java.util.ArrayList;
import java.util.List;

public class PolicyListItem {

	protected String id;
	protected String name;
	protected String description;
	protected PolicyDescriptor policy;
	protected TemplateDescriptor template;
	protected boolean checked = false;
	protected boolean enabled = false;
	/**
	 * 1 for selectable rows and 2 for section headers; isTitle reads only this field, not the id.
	 */
	protected int kind;

	/**
	 * Factories fill fields directly. id must be set before any is* method is called, because
	 * those call equals on it.
	 */
	protected PolicyListItem() {
	}

	public PolicyListItem(PolicyDescriptor policy) {
		description = policy.getDescription();
		name = policy.getName();
		// Every saved policy gets the same sentinel id, so ids cannot tell two saved policies
		// apart; the item is told apart by its policy field instead.
		id = "$SavedCustomPermissions$";
		kind = 1;

		this.policy = policy;
	}

	public PolicyListItem(TemplateDescriptor template) {
		description = template.getDescription();
		name = template.getName();
		// The server's template id becomes the row id, so isTemplate returns true unless it
		// matches one of the four sentinels.
		id = template.getTemplateId();
		kind = 1;
		this.template = template;
	}

	public static PolicyListItem createCustom(Context context) {
		PolicyListItem item = new PolicyListItem();
		item.id = "$CreateCustomPermissions$";
		item.name = context.getResources().getString(R.string.custom_permissions);
		item.description = context.getResources().getString(R.string.custom_permissions);
		item.kind = 1;

		return item;
	}

	public static PolicyListItem createNoProtection(Context context) {
		PolicyListItem item = new PolicyListItem();
		item.id = "$NoProtection$";
		item.name = context.getResources().getString(R.string.no_protection_policy_name_string);
		item.description = context.getResources().getString(R.string.no_protection_policy_name_string_description);
		item.kind = 1;

		return item;
	}

	public static PolicyListItem createTitle(String title) {
		PolicyListItem item = new PolicyListItem();
		item.id = "$Title$";
		item.name = title;
		item.description = "";
		item.kind = 2;

		return item;
	}

	/**
	 * A null list yields an empty list. Each element is cast to PolicyDescriptor, so any other
	 * element type throws ClassCastException.
	 */
	public static ArrayList fromPolicies(List ls) {
		ArrayList result = new ArrayList();

		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				result.add(new PolicyListItem((PolicyDescriptor) ls.get(i)));
			}
		}

		return result;
	}

	/**
	 * Same as fromPolicies but casts to TemplateDescriptor, one item per element in list order.
	 */
	public static ArrayList fromTemplates(List ls) {
		ArrayList result = new ArrayList();

		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				result.add(new PolicyListItem((TemplateDescriptor) ls.get(i)));
			}
		}

		return result;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public CharSequence getName() {
		return name;
	}

	public int getKind() {
		return kind;
	}

	public boolean isCreateCustom() {
		return getId().equals("$CreateCustomPermissions$") ? true : false;
	}

	public boolean isSavedCustom() {
		return getId().equals("$SavedCustomPermissions$") ? true : false;
	}

	public boolean isNoProtection() {
		return getId().equals("$NoProtection$") ? true : false;
	}

	/**
	 * True for any id outside the four sentinels, e.g. an id copied from a TemplateDescriptor;
	 * title rows are excluded through their "$Title$" id.
	 */
	public boolean isTemplate() {
		return (getId().equals("$NoProtection$")
				|| getId().equals("$CreateCustomPermissions$")
				|| getId().equals("$Title$")
				|| getId().equals("$SavedCustomPermissions$"))
				? false : true;
	}

	/**
	 * Decided by kind alone, so an item with kind 2 counts as a title whatever its id.
	 */
	public boolean isTitle() {
		return getKind() == 2;
	}
}
