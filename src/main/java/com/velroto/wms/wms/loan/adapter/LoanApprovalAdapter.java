/*
 * Binds loan approval records, each a String-to-Object map, into recycled list rows that show a
 * status badge, time, customer, phone, salesman and amount. The approve button opens
 * LoanApprovalDetailsActivity with request code 800 and the record's head id. The void button
 * opens an EditTextDialog, whose server reply reaches callBack. callBack parses the reply and
 * posts 200 or 404 to this adapter's own handler. That handler shows a toast and, on success,
 * sends 900 to the caller's Dhandler so the host can reload its data. The isNULL flag adds a
 * placeholder under the last row.
 */
package com.velroto.wms.wms.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.wms.R;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.http.HttpCallbackImpl;
import com.velroto.wms.util.widget.EditTextDialog;
import com.velroto.wms.wms.loan.activity.LoanApprovalDetailsActivity;

import java.util.List;
import java.util.Map;

public   class  LoanApprovalAdapter  extends  BaseAdapter { 
	/**
	 * When true, only the last row shows the zanwu view; it is replaced together with the data in
	 * setAPPDataList.
	 */
	boolean  isNULL ; 
	Context  context ; 
	/**
	 * Each map is keyed by the server field names read in getView; a null list counts as empty.
	 */
	List  < Map  < String  ,  Object  > >  data  =  null ; 
	/**  文本控件  **/ 
	public  class  ViewHolder  { 
		/**  审核状态  **/ 
		TextView  approval_status ; 
		/**  审核时间  **/ 
		TextView  approval_time ; 
		/**  客户姓名  **/ 
		TextView  approval_name ; 
		/**  联系电话  **/ 
		TextView  approval_phone ; 
		/**  跟单人  **/ 
		TextView  approval_salesman ; 
		/**  贷款金额  **/ 
		TextView  approval_amount ; 
		/**  审批  **/ 
		TextView  shenpi ; 
		/**  无  **/ 
		TextView  zanwu ; 
		/**  作废  **/ 
		TextView  zuofei ; 
	} 
	/**
	 * Caller's handler; it is sent an empty message with what 900 after each successful void.
	 */
	Handler  Dhandler  ; 

	/**  作废操作结果Handler  **/ 
	@SuppressLint ( "HandlerLeak" ) 
	Handler  handler  =  new  Handler ( )  { 
		@Override 
		public  void  handleMessage ( Message  msg ) { 
			super . handleMessage ( msg ) ; 
			switch  ( msg . what )  { 
			case  200 : 
				// Shows a fixed success text, then asks the host to refresh.
				Toast . makeText ( context ,  "\u64cd\u4f5c\u6210\u529f" ,  500 ) . show ( ) ; 
				//  更新页面数据 
				Dhandler . sendEmptyMessage ( 900 ) ; 
				break ; 
			case  404 : 
				// obj is the server's ret_msg as set by callBack, cast to String.
				Toast . makeText ( context ,  ( String ) msg . obj ,  500 ) . show ( ) ; 
				break ; 
			} 
		} 
	} ; 

	public  LoanApprovalAdapter ( Context  context ,  List  < Map  < String  ,  Object  > >  data ,  boolean  isNULL ,  Handler  handler ) 
	{ 
		this . context  =  context ; 
		this . data  =  data ; 
		this . isNULL  =  isNULL ; 
		this . Dhandler  =  handler ; 
	} 
	//  更新数据 
	public  void  setAPPDataList ( List  < Map  < String  ,  Object  > >  newdata ,  boolean  isNULL ) 
	{ 
		// Data and flag change together before the redraw, so the placeholder is computed against
		// the new list.
		this . data  =  newdata ; 
		this . isNULL  =  isNULL ; 
		notifyDataSetChanged ( ) ; 
	} 

	@Override 
	public  int  getCount ( )  { 
		return  data  ==  null  ? 0  :  data . size ( ) ; 
	} 

	@Override 
	public  Object  getItem ( int  i )  { 
		return  data . get ( i ) ; 
	} 

	@Override 
	public  long  getItemId ( int  i )  { 
		return  i ; 
	} 

	@Override 
	public  View  getView ( final  int  position ,  View  view ,  ViewGroup  parent )  { 
		ViewHolder  holder ; 
		// Rows are recycled through the ViewHolder tag, so every view state below must be set on
		// each bind; that is why both visibility cases are written out.
		if  ( view  ==  null )  { 
			holder  =  new  ViewHolder ( ) ; 
			view  =  LayoutInflater . from ( context ) . inflate ( R . layout . wms_item_loan_approval ,  null ) ; 

			holder . approval_status  =  ( TextView ) view . findViewById ( R . id . APPROVAL_status ) ; 
			holder . approval_time  =  ( TextView ) view . findViewById ( R . id . APPROVAL_time ) ; 
			holder . approval_name  =  ( TextView ) view . findViewById ( R . id . wila_name ) ; 
			holder . approval_phone  =  ( TextView ) view . findViewById ( R . id . APPROVAL_phone ) ; 
			holder . approval_salesman  =  ( TextView ) view . findViewById ( R . id . APPROVAL_salesman ) ; 
			holder . approval_amount  =  ( TextView ) view . findViewById ( R . id . APPROVAL_amount ) ; 
			holder . zuofei  =  ( TextView ) view . findViewById ( R . id . zuofei ) ; 
			holder . shenpi  =  ( TextView ) view . findViewById ( R . id . wila_shenpi ) ; 
			holder . zanwu  =  ( TextView ) view . findViewById ( R . id . wala_zanwu ) ; 

			view . setTag ( holder ) ; 

		}  else  { 
			holder  =  ( ViewHolder ) view . getTag ( ) ; 
		} 
		// Example: with 5 records and isNULL true, only position 4 shows zanwu; with isNULL false,
		// none do.
		if  ( isNULL )  { 
			if ( position == data.size()-1){ 
				holder . zanwu . setVisibility ( View . VISIBLE ) ; 
			} else  { 
				holder . zanwu . setVisibility ( View . GONE ) ; 
			} 
		} else  { 
			holder . zanwu . setVisibility ( View . GONE ) ; 
		} 

		// Each text comes from CommonUtils.getO on the row's map, using the server keys
		// create_timestamp, customer_name, mobile_telephone1, salesman_name and principal_lower.
		holder . approval_time . setText ( CommonUtils . getO ( data . get ( position ) ,  "create_timestamp" ) ) ; 
		holder . approval_name . setText ( CommonUtils . getO ( data . get ( position ) ,  "customer_name" ) ) ; 
		holder . approval_phone . setText ( CommonUtils . getO ( data . get ( position ) ,  "mobile_telephone1" ) ) ; 
		holder . approval_salesman . setText ( CommonUtils . getO ( data . get ( position ) ,  "salesman_name" ) ) ; 
		holder . approval_amount . setText ( CommonUtils . getO ( data . get ( position ) ,  "principal_lower" ) ) ; 
		// Listeners are reattached on every bind, so a recycled row captures the position it
		// currently shows.
		holder . shenpi . setOnClickListener ( new  View . OnClickListener ( )  { 
			@Override 
			public  void  onClick ( View  v )  { 
				Intent  intent  =  new  Intent ( ) ; 
				intent . setClass ( context ,  LoanApprovalDetailsActivity . class ) ; 
				// The head id is parsed from the value's string form; a non-numeric value throws
				// NumberFormatException. The details result returns to the host Activity under
				// request code 800.
				intent . putExtra ( "wms_cre_credit_head_id" ,  Integer . parseInt ( data . get ( position ) . get ( "wms_cre_credit_head_id" ) . toString ( ) ) ) ; 
				( ( Activity ) context ) . startActivityForResult ( intent ,  800 ) ; 
			} 
		} ) ; 
		/**  作废  **/ 
		holder . zuofei . setOnClickListener ( new  View . OnClickListener ( )  { 
			// Opens the void dialog with 10, the row position, the full data list and a new
			// callBack, which handles the server reply.
			@Override 
			public  void  onClick ( View  v )  { 
				//  弹出作废对话框 
				EditTextDialog . showDialog ( 10 ,  context ,  position ,  data ,  new  callBack ( ) ) ; 
			} 
		} ) ; 

		// Each known bill status code picks the state_ drawable of the same name in lower case. A
		// code outside this list leaves the background as it was.
		String  billStatus  =  CommonUtils . getO ( data . get ( position ) ,  "bill_status" ) ; 
		if  ( billStatus . equals ( "BT" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_bt ) ; 
		}  else  if  ( billStatus . equals ( "BJ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_bj ) ; 
		}  else  if  ( billStatus . equals ( "CZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_cz ) ; 
		}  else  if  ( billStatus . equals ( "DZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_dz ) ; 
		}  else  if  ( billStatus . equals ( "ET" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_et ) ; 
		}  else  if  ( billStatus . equals ( "EJ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_ej ) ; 
		}  else  if  ( billStatus . equals ( "EZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_ez ) ; 
		}  else  if  ( billStatus . equals ( "EH" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_eh ) ; 
		}  else  if  ( billStatus . equals ( "FZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_fz ) ; 
		}  else  if  ( billStatus . equals ( "HT" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_ht ) ; 
		}  else  if  ( billStatus . equals ( "HZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_hz ) ; 
		}  else  if  ( billStatus . equals ( "KZ" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_kz ) ; 
		}  else  if  ( billStatus . equals ( "KT" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_kt ) ; 
		}  else  if  ( billStatus . equals ( "A" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_a ) ; 
		}  else  if  ( billStatus . equals ( "B" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_b ) ; 
		}  else  if  ( billStatus . equals ( "C" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_c ) ; 
		}  else  if  ( billStatus . equals ( "D" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_d ) ; 
		}  else  if  ( billStatus . equals ( "E" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_e ) ; 
		}  else  if  ( billStatus . equals ( "F" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_f ) ; 
		}  else  if  ( billStatus . equals ( "G" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_g ) ; 
		}  else  if  ( billStatus . equals ( "H" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_h ) ; 
		}  else  if  ( billStatus . equals ( "I" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_i ) ; 
		}  else  if  ( billStatus . equals ( "K" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_k ) ; 
		}  else  if  ( billStatus . equals ( "W" ) )  { 
			holder . approval_status . setBackgroundResource ( R . drawable . state_w ) ; 
		} 

		return  view ; 
	} 

	/**
	 * Handles the void request's reply. return_msg is parsed by CommonUtils.handleMsg into a map,
	 * and its ret_code decides between 200 and 404 on the adapter's handler.
	 */
	class  callBack  extends  HttpCallbackImpl { 
		@Override 
		public  void  onSuccess ( Map  < String  ,  Object  >  data )  { 
			String  returnMsg  =  ( String ) data . get ( "return_msg" ) ; 
			Map  ret  =  CommonUtils . handleMsg ( returnMsg ,  Map . class ) ; 
			Object  retCode  =  ret . get ( "ret_code" ) ; 
			// The comparison succeeds only for the String "000". A numeric 0 or a missing code
			// takes the 404 branch with whatever ret_msg holds.
			if  ( "000" . equals ( retCode ) )  { 
				//  成功 
				handler . sendEmptyMessage ( 200 ) ; 
			}  else  { 
				Message  msg  =  new  Message ( ) ; 
				msg . what  =  404 ; 
				msg . obj  =  ret . get ( "ret_msg" ) ; 
				// The result goes through the handler, so the toast and the host refresh run on
				// the handler's thread whatever thread calls onSuccess.
				handler . sendMessage ( msg ) ; 
			} 
		} 
	} 
}
