/*
 * A dialog with two text fields and an OK button, all laid out in code. OK checks the trimmed
 * name: empty is refused, and so is a name equal to any other entry of values. Only a name that
 * passes both checks sets the modify flag and closes the dialog. Callers read isModify and the two
 * getters after it closes.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.model.Device;

/**
 * Asks for the name and the alias of one gang of a wall switch. A name left empty, or one that
 * another gang already has, is refused; isModify() tells whether the user confirmed.
 */
public class ModifyNameDialog extends Dialog {

	/**
	 * The names of all gangs, compared against; the entry at index is the one being edited.
	 */
	private String[] values;
	private int index;
	private EditText nameEdit;
	private EditText aliasEdit;
	private boolean modify;

	public ModifyNameDialog(Context context, Device device, String[] values, int index) {
		super(context, R.style.dialog);
		this.values = values;
		this.index = index;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(context);
		nameEdit.setHint(R.string.zq_add_name_1);
		aliasEdit = new EditText(context);
		root.addView(nameEdit);
		root.addView(aliasEdit);
		Button ok = new Button(context);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	private void confirm() {
		String name = getName();
		// Since getName trims, a name of spaces only counts as empty and is refused here.
		if (name.isEmpty()) {
			Toast.makeText(getContext(), R.string.add_name, Toast.LENGTH_SHORT).show();
			return;
		}
		// The compare is exact and case-sensitive against the strings as given. For example, with
		// values {"A","B"} and index 0, "B" is refused while "A", the gang's own name, passes.
		for (int i = 0; i < values.length; i++) {
			if (i != index && name.equals(values[i])) {
				Toast.makeText(getContext(), R.string.same_device, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Set only on this path; closing the dialog any other way leaves it false. The alias is
		// never checked.
		modify = true;
		dismiss();
	}

	public void setName(String name) {
		nameEdit.setText(name);
	}

	public void setAliasName(String aliasName) {
		aliasEdit.setText(aliasName);
	}

	public boolean isModify() {
		return modify;
	}

	public String getName() {
		return nameEdit.getText().toString().trim();
	}

	public String getAliasName() {
		return aliasEdit.getText().toString().trim();
	}
}
