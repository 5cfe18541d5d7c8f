/*
 * Shows loan bills as recycled list rows, each filled from a String-to-Object map with the bill
 * code, apply date, customer name, and salesman name plus short code. The caller replaces data
 * through setDataList, which also resets the isNULL flag. When isNULL is true, a placeholder
 * appears only under the last row.
 */
package com.velroto.wms.wms.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;

import java.util.List;
import java.util.Map;

public   class  LoanBillAdapter  extends  BaseAdapter { 
	/**
	 * The default true is overwritten by the constructor and by setDataList.
	 */
	boolean  isNULL  =  true ; 
	Context  context ; 
	List  < Map  < String  ,  Object  > >  list  =  null ; 

	public  LoanBillAdapter ( Context  context ,  List  < Map  < String  ,  Object  > >  list ,  boolean  isNULL ) 
	{ 
		this . context  =  context ; 
		this . list  =  list ; 
		this . isNULL  =  isNULL ; 
	} 

	@Override 
	public  int  getCount ( )  { 
		return  list  ==  null  ? 0  :  list . size ( ) ; 
	} 

	@Override 
	public  Object  getItem ( int  i )  { 
		return  list . get ( i ) ; 
	} 

	/**
	 * List and flag are replaced together and all rows are redrawn; a null list shows nothing.
	 */
	public  void  setDataList ( List  < Map  < String  ,  Object  > >  newList ,  boolean  isNULL )  { 
		this . list  =  newList ; 
		this . isNULL  =  isNULL ; 
		notifyDataSetChanged ( ) ; 
	} 

	@Override 
	public  long  getItemId ( int  i )  { 
		return  i ; 
	} 

	/**  文本控件  **/ 
	public  class  ViewHolder  { 
		/**  单据编号  **/ 
		TextView  tv_bill_number ; 
		/**  申请日期  **/ 
		TextView  tv_apply_date ; 
		/**  客户名称  **/ 
		TextView  tv_customer_name ; 
		/**  跟单人  **/ 
		TextView  tv_name ; 
		/**  占位  **/ 
		TextView  tv_zanwu ; 
	} 

	@Override 
	public  View  getView ( int  position ,  View  view ,  ViewGroup  parent )  { 
		ViewHolder  holder ; 
		// A recycled row reuses the holder stored in its tag, so its five views are looked up only
		// once.
		if  ( view  ==  null )  { 
			holder  =  new  ViewHolder ( ) ; 

			view  =  LayoutInflater . from ( context ) . inflate ( R . layout . item_loan_bill ,  null ) ; 

			holder . tv_zanwu  =  ( TextView ) view . findViewById ( R . id . zanwu ) ; 
			holder . tv_bill_number  =  ( TextView ) view . findViewById ( R . id . tv_bill_number ) ; 
			holder . tv_apply_date  =  ( TextView ) view . findViewById ( R . id . tv_apply_date ) ; 
			holder . tv_customer_name  =  ( TextView ) view . findViewById ( R . id . tv_customer_name ) ; 
			holder . tv_name  =  ( TextView ) view . findViewById ( R . id . tv_name ) ; 

			view . setTag ( holder ) ; 

		}  else  { 
			holder  =  ( ViewHolder ) view . getTag ( ) ; 
		} 
		// Example: with 4 bills and isNULL true, only position 3 shows zanwu. There is no else
		// branch, so when isNULL is false a recycled row keeps its earlier visibility and a new
		// row keeps the layout default.
		if  ( isNULL )  { 
			if ( position == list.size()-1){ 
				holder . tv_zanwu . setVisibility ( View . VISIBLE ) ; 
			} else  { 
				holder . tv_zanwu . setVisibility ( View . GONE ) ; 
			} 
		} 
		Map  < String  ,  Object  >  map  =  list . get ( position ) ; 

		holder . tv_bill_number . setText ( CommonUtils . getO ( map ,  "bill_code" ) ) ; 
		holder . tv_apply_date . setText ( CommonUtils . getO ( map ,  "loan_apply_date" ) ) ; 
		holder . tv_customer_name . setText ( CommonUtils . getO ( map ,  "customer_name" ) ) ; 
		// Name and short code are joined by one space; for example, "Chen" and "C12" give "Chen
		// C12".
		holder . tv_name . setText ( CommonUtils . getO ( map ,  "salesman_name" ) + " " + CommonUtils . getO ( map ,  "salesman_shortcode" ) ) ; 

		return  view ; 
	} 
}
