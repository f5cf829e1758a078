/*
 * Shows a dialog for adding or editing one financial line of a document: an account choice, an
 * amount and notes. A constructor records the mode and its inputs. onCreate, which Android runs
 * only after construction, when the dialog is first created or shown, inflates the subclass
 * layout, finds the widgets and fills them. The save button validates the input, writes it into a
 * DocumentFinValueObject, hands that to OnSaveListener and dismisses the dialog. Subclasses supply
 * the layout, the title text and any extra chooser parameters.
 */
package com.privito.dbAppNZ4Android.activity.docManager.recPayFins;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

public abstract class AbstractRecPayFinsDialog extends Dialog {

	private Button saveButton;
	protected NumberEditText finAmtText;
	private EditText notesText;
	protected DynamicItemChoose payChoose;

	private Context activity;
	/**
	 * Starting amount, used only in add mode.
	 */
	private double initAmt;
	
	private boolean editFlag = false;
	private DocumentFinValueObject editItem;
	/**
	 * Only set in edit mode, so it stays 0 when adding and the listener then receives 0.
	 */
	private int editIndex;

	private OnSaveListener onSaveListener;

	public interface OnSaveListener {
		public void save(boolean editFlag, DocumentFinValueObject item, int editIndex);
	}

    public AbstractRecPayFinsDialog(
    		Context context,
    		boolean editFlag,
    		int editIndex,
    		DocumentFinValueObject editItem, 
    		double initAmt,
    		final OnSaveListener onSaveListener) {
	    	super(context);
	    	// Depending on the mode, only editItem or only initAmt is kept; the other stays at its
	    	// default.
	    	if (editFlag) {
	    		initEdit(context, editIndex, editItem, onSaveListener);
	    	} else {
	    		initAdd(context, initAmt, onSaveListener);
	    	}
	}
    
    private boolean allowNegative;
    public AbstractRecPayFinsDialog(
    		Context context,
    		boolean editFlag,
    		int editIndex,
    		DocumentFinValueObject editItem, 
    		double initAmt,
    		final OnSaveListener onSaveListener, boolean allowNegative) {
    	this(context, editFlag, editIndex, editItem, initAmt, onSaveListener);
    	// Assigned after the delegated constructor returns, which still works because it is first
    	// read in onCreate, and that runs later.
    	this.allowNegative = allowNegative;
    }

	private void initAdd(Context context, double initAmt, final OnSaveListener onSaveListener) {
		this.editFlag = false;
		this.activity = context;
		this.initAmt = initAmt;
		this.onSaveListener = onSaveListener;
	}

	private void initEdit(Context context, int editIndex, DocumentFinValueObject editItem, final OnSaveListener onSaveListener) {
		this.editFlag = true;
		this.editIndex = editIndex;
		this.activity = context;
		this.editItem = editItem;
		this.onSaveListener = onSaveListener;
	}

	/**
	 * Must run after onCreate has looked up the widgets. When editing it copies editItem into
	 * them; when adding it clears the account, shows initAmt and empties the notes.
	 */
	private void resetDialog() {
		if (this.editFlag) {
			this.payChoose.setValue(editItem.getAccCode(), editItem.getAccName());
			this.finAmtText.setValue(editItem.getFinAmt());
			this.notesText.setText(editItem.getNotes());
		} else {
			this.payChoose.clearValue();
			this.finAmtText.setValue(initAmt);
			this.notesText.setText("");
		}
	}

	protected abstract int getDialogView();
	protected abstract String getTitleText();
	
	/**
	 * Called after the chooser is found and before resetDialog fills it. The default adds nothing.
	 */
	protected void insertOtherChooseParams(DynamicItemChoose payChoose) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getDialogView());
		payChoose = (DynamicItemChoose) findViewById(R.id.accCode);
		insertOtherChooseParams(payChoose);
		finAmtText = (NumberEditText) findViewById(R.id.finAmt);
		// The widget accepts negative input only when allowNegative is set, matching the check on
		// save.
		if (allowNegative) {
			finAmtText.setNegativeFlag(true);
		}
		notesText = (EditText) findViewById(R.id.notes);
		saveButton = (Button) findViewById(R.id.saveButton);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: an account must be chosen, then, unless allowNegative is
				// set, the amount must be above zero. An amount of 0 or -5 therefore shows an
				// error and keeps the dialog open.
				if (payChoose.isEmpty()) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "请选择一个科目.");
				} else if (!allowNegative && finAmtText.getValue().doubleValue() <= new Double(0)) {
					ToastRequestErrorInfoService.showErrorMessage(getContext(), "科目金额不正确.");
				} else {
					DocumentFinValueObject newItem;
					// Editing writes into the caller's editItem object itself; adding builds a new
					// object.
					if (editFlag) {
						newItem = editItem;
					} else {
						newItem = new DocumentFinValueObject();
					}
					newItem.setAccCode(payChoose.getValue());
					newItem.setAccName(payChoose.getDisplayValue());
					newItem.setFinAmt(finAmtText.getValue().doubleValue());
					newItem.setNotes(notesText.getText().toString().trim());
					if (onSaveListener != null) {
						onSaveListener.save(editFlag, newItem, editIndex);
					}
					// Dismisses even when no listener was given, in which case the entry is
					// discarded.
					dismiss();
				}
			}
		});

		resetDialog();
		// The title prefix marks modify or add mode, followed by the subclass's title text.
		if (this.editFlag) {
			this.setTitle("修改 " + getTitleText());
		} else {
			this.setTitle("新增 " + getTitleText());
		}
	}
}
