/*
 * Base for popups that span the screen width, wrap their content's height, take focus and close on
 * a touch outside. Both constructors apply these settings, then call the subclass's initView with
 * the content view, then set it as content. Since initView runs inside the base constructor, the
 * subclass's field initializers and constructor body have not run yet.
 */
package com.mivetec.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * PopupWindow的封装
 */
public abstract class BasePopupWindow extends PopupWindow{

	private Context mContext;
	
	public BasePopupWindow(Context context,int layoutId){
		super();
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the root's own layout size attributes are not used and the
		// window size comes from init.
		View view = inflater.inflate(layoutId, null);
		init();
		initView(view);
		this.setContentView(view);
	}
	
	public BasePopupWindow(Context context, View view) {
		super();
		mContext = context;
		init();
		initView(view);
		this.setContentView(view);
	}
	
	/**
	 * 初始化视图，由子类实现
	 * @param view
	 */
	public abstract void initView(View view);
	
	private void init(){
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setTouchable(true);
		
		//设置弹出窗体可聚焦
		this.setFocusable(true);
		
		//触摸窗口之外的区域可以消失
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable()); 
		
		//触摸窗口外部时关闭
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only outside touches are consumed and dismiss the popup. Returning false leaves
				// every other touch to normal handling.
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 在界面底部显示
	 * @param panel
	 */
	public void showAtBottom(View panel){
		this.showAtLocation(panel, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 在界面居中显示
	 * @param panel
	 */
	public void showAtCenter(View panel){
		this.showAtLocation(panel, Gravity.CENTER, 0, 0);
	}
	
	public void showAtTop(View panel){
		this.showAtLocation(panel, Gravity.TOP, 0, 0);
	}
}
