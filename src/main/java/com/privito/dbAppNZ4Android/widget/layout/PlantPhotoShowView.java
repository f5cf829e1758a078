/*
 * Shows zero to nine image URIs in a fixed set of image slots, with a different arrangement for
 * each count made by switching slot, row and column views between VISIBLE and GONE.
 * setImageListUri picks a branch from the list size, and each branch loads the URIs in list order
 * into its own chosen slots and sets visibility on the containers it uses. The view arrays are
 * filled once after inflation and indexed from 1 to match the resource id suffixes, so index 0
 * stays null. A branch changes only the views it names, so any other view keeps the visibility or
 * weight sum left by the layout or by an earlier call.
 */
package com.privito.dbAppNZ4Android.widget.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;

import java.util.List;

public class PlantPhotoShowView extends LinearLayout {

	/**
	 * Holds rowLayout01 to rowLayout03 at indices 1 to 3.
	 */
	private LinearLayout[] rows = new LinearLayout[4];
	/**
	 * Holds columnLayout01 to columnLayout05 at indices 1 to 5.
	 */
	private LinearLayout[] columns = new LinearLayout[6];
	/**
	 * Holds image01 to image14 at indices 1 to 14.
	 */
	private MyImageView[] imageViewList = new MyImageView[15];

    /**
     * Does not inflate the layout or fill the arrays; only the AttributeSet constructor does.
     */
    public PlantPhotoShowView(Context context) {
    	super(context);
    }

    public PlantPhotoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.plant_photo_show_layout, this);
        bindComponent();
    }

	/**
	 * Must run after inflate, because findViewById searches the children that inflate adds to this
	 * view.
	 */
	private void bindComponent() {
		imageViewList[1] = (MyImageView) findViewById(R.id.image01);
		imageViewList[2] = (MyImageView) findViewById(R.id.image02);
		imageViewList[3] = (MyImageView) findViewById(R.id.image03);
		imageViewList[4] = (MyImageView) findViewById(R.id.image04);
		imageViewList[5] = (MyImageView) findViewById(R.id.image05);
		imageViewList[6] = (MyImageView) findViewById(R.id.image06);
		imageViewList[7] = (MyImageView) findViewById(R.id.image07);
		imageViewList[8] = (MyImageView) findViewById(R.id.image08);
		imageViewList[9] = (MyImageView) findViewById(R.id.image09);
		imageViewList[10] = (MyImageView) findViewById(R.id.image10);
		imageViewList[11] = (MyImageView) findViewById(R.id.image11);
		imageViewList[12] = (MyImageView) findViewById(R.id.image12);
		imageViewList[13] = (MyImageView) findViewById(R.id.image13);
		imageViewList[14] = (MyImageView) findViewById(R.id.image14);
		rows[1] = (LinearLayout) findViewById(R.id.rowLayout01);
		rows[2] = (LinearLayout) findViewById(R.id.rowLayout02);
		rows[3] = (LinearLayout) findViewById(R.id.rowLayout03);
		columns[1] = (LinearLayout) findViewById(R.id.columnLayout01);
		columns[2] = (LinearLayout) findViewById(R.id.columnLayout02);
		columns[3] = (LinearLayout) findViewById(R.id.columnLayout03);
		columns[4] = (LinearLayout) findViewById(R.id.columnLayout04);
		columns[5] = (LinearLayout) findViewById(R.id.columnLayout05);
	}
	
	/**
	 * Makes the view visible first, then dispatches on the count: 0 hides it again, 1 to 9 each
	 * pick an arrangement, and a larger list matches no case, so the view stays visible with its
	 * slots unchanged.
	 */
	public void setImageListUri(List<String> imageList){
		setVisibility(View.VISIBLE);
		switch (imageList.size()){
		case 0:
			setDisplayValue00(imageList);break;
		case 1:
			setDisplayValue01(imageList);break;
		case 2:
			setDisplayValue02(imageList);break;
		case 3:
			setDisplayValue03(imageList);break;
		case 4:
			setDisplayValue04(imageList);break;
		case 5:
			setDisplayValue05(imageList);break;
		case 6:
			setDisplayValue06(imageList);break;
		case 7:
			setDisplayValue07(imageList);break;
		case 8:
			setDisplayValue08(imageList);break;
		case 9:
			setDisplayValue09(imageList);break;
		}
	}
	
	/**
	 * An empty list hides the whole view rather than single slots.
	 */
	private void setDisplayValue00(List<String> imageList){
		setVisibility(View.GONE);
	}
	
	/**
	 * One URI goes to slot 1; slot 2, column 1 and rows 2 and 3 are hidden.
	 */
	private void setDisplayValue01(List<String> imageList){
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		imageViewList[2].setVisibility(View.GONE);
		columns[1].setVisibility(View.GONE);
		rows[2].setVisibility(View.GONE);
		rows[3].setVisibility(View.GONE);
	}
	/**
	 * Two URIs fill slots 1 and 2 in list order; column 1 and rows 2 and 3 are hidden.
	 */
	private void setDisplayValue02(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.GONE);
		rows[2].setVisibility(View.GONE);
		rows[3].setVisibility(View.GONE);
	}
	/**
	 * Three URIs go to slots 1, 3 and 4 with slot 2 hidden and column 1 shown; for a list [a, b,
	 * c], a lands in slot 1, b in slot 3 and c in slot 4.
	 */
	private void setDisplayValue03(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		imageViewList[3].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[4].setImageURI(Uri.parse(imageList.get(2)));
		columns[1].setVisibility(View.VISIBLE);
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.GONE);
		imageViewList[3].setVisibility(View.VISIBLE);
		imageViewList[4].setVisibility(View.VISIBLE);
		rows[2].setVisibility(View.GONE);
		rows[3].setVisibility(View.GONE);
	}
	/**
	 * Four URIs go to slots 1, 2, 5 and 8; row 2 and column 2 are shown, and columns 1, 3 and 4
	 * and row 3 are hidden.
	 */
	private void setDisplayValue04(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
		rows[2].setVisibility(View.VISIBLE);
		imageViewList[5].setImageURI(Uri.parse(imageList.get(2)));
		imageViewList[8].setImageURI(Uri.parse(imageList.get(3)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.VISIBLE);
	
		imageViewList[5].setVisibility(View.VISIBLE);
		imageViewList[8].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.GONE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.GONE);
		columns[4].setVisibility(View.GONE);
		rows[3].setVisibility(View.GONE);
	}
	/**
	 * Five URIs go to slots 1, 5, 6, 7 and 8, with slot 2 hidden, columns 2 and 3 shown and
	 * columns 1 and 4 and row 3 hidden.
	 */
	private void setDisplayValue05(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		rows[2].setVisibility(View.VISIBLE);
		// Sets the total weight row 2 shares among its children to 2; no branch resets it, so it
		// carries over to later counts.
		rows[2].setWeightSum(2);
		imageViewList[5].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[6].setImageURI(Uri.parse(imageList.get(2)));
		// Slots 6 and 7 get images, but their visibility is not set here and comes from the layout
		// or an earlier call.
		imageViewList[7].setImageURI(Uri.parse(imageList.get(3)));;
		imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.GONE);
		imageViewList[5].setVisibility(View.VISIBLE);

		imageViewList[8].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.GONE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.VISIBLE);
		columns[4].setVisibility(View.GONE);
		rows[3].setVisibility(View.GONE);
	}
	
	/**
	 * Six URIs go to slots 1, 2, 5, 8, 12 and 13, and rows 2 and 3 are both shown; slot 14 is
	 * hidden, and of columns 1 to 4 only column 2 is shown.
	 */
	private void setDisplayValue06(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		rows[2].setVisibility(View.VISIBLE);
		imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[5].setImageURI(Uri.parse(imageList.get(2)));
		imageViewList[8].setImageURI(Uri.parse(imageList.get(3)));
		rows[3].setVisibility(View.VISIBLE);
		imageViewList[12].setImageURI(Uri.parse(imageList.get(4)));
		imageViewList[13].setImageURI(Uri.parse(imageList.get(5)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.VISIBLE);
		imageViewList[5].setVisibility(View.VISIBLE);
		imageViewList[8].setVisibility(View.VISIBLE);
		imageViewList[12].setVisibility(View.VISIBLE);
		imageViewList[13].setVisibility(View.VISIBLE);
		imageViewList[14].setVisibility(View.GONE);
		columns[1].setVisibility(View.GONE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.GONE);
		columns[4].setVisibility(View.GONE);
	}
	
	/**
	 * Seven URIs go to slots 1, 5, 6, 7, 9, 10 and 11, with slots 2 and 8 hidden, row 2 weighted
	 * to 2, columns 2 to 5 shown and row 3 hidden.
	 */
	private void setDisplayValue07(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		rows[2].setVisibility(View.VISIBLE);
		rows[2].setWeightSum(2);
		imageViewList[5].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[6].setImageURI(Uri.parse(imageList.get(2)));
		imageViewList[7].setImageURI(Uri.parse(imageList.get(3)));
		imageViewList[9].setImageURI(Uri.parse(imageList.get(4)));
		imageViewList[10].setImageURI(Uri.parse(imageList.get(5)));
		imageViewList[11].setImageURI(Uri.parse(imageList.get(6)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.GONE);
		imageViewList[5].setVisibility(View.VISIBLE);
		imageViewList[8].setVisibility(View.GONE);
		imageViewList[9].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.GONE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.VISIBLE);
		columns[4].setVisibility(View.VISIBLE);
		columns[5].setVisibility(View.VISIBLE);
		rows[3].setVisibility(View.GONE);
	}
	/**
	 * Eight URIs go to slots 1, 2, 3, 5, 8, 12, 13 and 14; slot 4 is hidden, columns 1 and 2 are
	 * shown, columns 3 and 4 are hidden, and rows 2 and 3 are shown.
	 */
	private void setDisplayValue08(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		rows[2].setVisibility(View.VISIBLE);
		imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[3].setImageURI(Uri.parse(imageList.get(2)));
		imageViewList[5].setImageURI(Uri.parse(imageList.get(3)));
		imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));
		rows[3].setVisibility(View.VISIBLE);
		imageViewList[12].setImageURI(Uri.parse(imageList.get(5)));
		imageViewList[13].setImageURI(Uri.parse(imageList.get(6)));
		imageViewList[14].setImageURI(Uri.parse(imageList.get(7)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.VISIBLE);
		imageViewList[3].setVisibility(View.VISIBLE);
		imageViewList[4].setVisibility(View.GONE);
		imageViewList[5].setVisibility(View.VISIBLE);

		imageViewList[8].setVisibility(View.VISIBLE);
		imageViewList[12].setVisibility(View.VISIBLE);
		imageViewList[13].setVisibility(View.VISIBLE);
		imageViewList[14].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.VISIBLE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.GONE);
		columns[4].setVisibility(View.GONE);
	}
	/**
	 * Nine URIs use the eight-image slots plus slot 9, which takes list index 5, so slots 12, 13
	 * and 14 take indices 6, 7 and 8 instead of 5, 6 and 7.
	 */
	private void setDisplayValue09(List<String> imageList){
		imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
		rows[2].setVisibility(View.VISIBLE);
		imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
		imageViewList[3].setImageURI(Uri.parse(imageList.get(2)));
		imageViewList[5].setImageURI(Uri.parse(imageList.get(3)));
		imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));
		imageViewList[9].setImageURI(Uri.parse(imageList.get(5)));
		rows[3].setVisibility(View.VISIBLE);
		imageViewList[12].setImageURI(Uri.parse(imageList.get(6)));
		imageViewList[13].setImageURI(Uri.parse(imageList.get(7)));
		imageViewList[14].setImageURI(Uri.parse(imageList.get(8)));
		imageViewList[1].setVisibility(View.VISIBLE);
		imageViewList[2].setVisibility(View.VISIBLE);
		imageViewList[3].setVisibility(View.VISIBLE);
		imageViewList[4].setVisibility(View.GONE);
		imageViewList[5].setVisibility(View.VISIBLE);

		imageViewList[8].setVisibility(View.VISIBLE);
		imageViewList[9].setVisibility(View.VISIBLE);
		imageViewList[12].setVisibility(View.VISIBLE);
		imageViewList[13].setVisibility(View.VISIBLE);
		imageViewList[14].setVisibility(View.VISIBLE);
		columns[1].setVisibility(View.VISIBLE);
		columns[2].setVisibility(View.VISIBLE);
		columns[3].setVisibility(View.GONE);
		// Column 4 is shown and columns 3 and 5 hidden, while the eight-image branch hides column
		// 4 and leaves column 5 as it was.
		columns[4].setVisibility(View.VISIBLE);
		columns[5].setVisibility(View.GONE);
	}
}
