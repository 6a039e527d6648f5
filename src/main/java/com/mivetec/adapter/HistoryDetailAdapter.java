/*
 * Shows history records newest first, each row with a date shifted to local time, an event text
 * and a selection checkbox. On each bind, check decodes the record's stored hex command frame,
 * rewrites the record's event text from the event code, and reports whether it is an alarm, which
 * colours the row red. Selection is stored on the HistoryDetail objects themselves, so
 * getSelectData can collect the checked ones after the rows have scrolled away.
 */
package com.mivetec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivetec.MyApp;
import com.mivetec.R;
import com.mivetec.entity.HistoryDetail;
import com.mivetec.utils.CommandUtils;
import com.mivetec.utils.NotifyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryDetailAdapter extends BaseAdapter {
	/**
	 * A list of its own, so reversing does not reorder the caller's list; the HistoryDetail
	 * objects are shared, so selection and event rewrites are visible to the caller.
	 */
	private List<HistoryDetail> data = new ArrayList<HistoryDetail>();
	private LayoutInflater inflater;
	private Context context;
	
	// Status bit masks
	public static final int HANDBRAKE_MASK = 1 << 0;
	public static final int SENSOR_WARN_MASK = 1 << 1;
	public static final int SENSOR_TRIGGER_MASK = 1 << 2;
	public static final int RPM_MASK = 1 << 5;
	public static final int DOOR_MASK = 1 << 6;
	public static final int POWERSTART_MASK = HANDBRAKE_MASK;
	public static final int VALET_MASK = SENSOR_WARN_MASK;
	public static final int SILENT_MASK = SENSOR_TRIGGER_MASK;
	public static final int TIMER_START_MASK = RPM_MASK;
	public static final int START_READY_MASK = DOOR_MASK;
	public static final int LOCK_MASK = DOOR_MASK;
	public static final int REMOTE_START_MASK = 1 << 7;
	public static final int TURBO_MASK = 1 << 4;
	public static final int ANTI_MASK = TURBO_MASK;
	public static final int ARM_MASK = 1 << 3;
	public static final int TRUNK_MASK = ARM_MASK;
	public final static int HOOD_MASK = 1 << 5; 
	public final static int ACC_MASK = 1 << 7; 

	
	public static final String ENTER_ANTI = "Enter_anti";
	public static final String EXIT_ANTI_REPORT = "Exit_anti_report";
	public static final String PASS_LOCK = "Pass_lock";
	public static final String SILENT_ARM = "Silent arm with shock sensor bypass";
	public static final String ENTER_ANTI_REPORT = "Enter_anti_report";
	public static final String PANIC_STOP = "Panic_stop";
	public static final String STOP_FINDER = "STOP_FINDER";
	public static final String STOP_ALARM = "Stop alarm";
	public static final String NO_CARRY_PRO = "NO_CARRY_PRO";
	

	public HistoryDetailAdapter(Context context, List<HistoryDetail> data) {
		//reverse list to display newest on top
		for(int i = 0; i < data.size(); i++){
			// Index size-1-i walks the source backwards: for a, b, c this adds c, b, a.
			this.data.add(data.get(data.size()-1-i));
		}
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		final HistoryDetail detail = data.get(position);
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_detail, null);
			holder = new ViewHolder();
			holder.date = (TextView) view.findViewById(R.id.textView_date);
			holder.event = (TextView) view.findViewById(R.id.textView_event);
			holder.status = (TextView) view.findViewById(R.id.textView_status);
			holder.box = (CheckBox) view.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// A recycled view may still carry an alarm row's red text, a ticked box or a visible
			// status, so these are reset to defaults before binding.
			holder.date.setTextColor(Color.WHITE);
			holder.event.setTextColor(Color.WHITE);
			holder.box.setChecked(false);
			holder.status.setVisibility(View.GONE);
		}
		
		holder.date.setText(dateFormat(detail.getDate()));
		holder.event.setText(detail.getEvent());
		
		// Besides returning the alarm flag, check overwrites the record's event text from its
		// command.
		boolean isAlarm = check(detail, holder.status);
		if(isAlarm) {
			holder.date.setTextColor(Color.RED);
			holder.event.setTextColor(Color.RED);
		}
		// The box is restored from the record because views are recycled; the listener toggles the
		// record's flag, so the flag and the box stay in step.
		holder.box.setChecked(detail.isSelect());
		holder.box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detail.setSelect(!detail.isSelect());
			}
		});
		return view;
	}
	
	/**
	 * Select data history check
	 */
	public ArrayList<HistoryDetail> getSelectData() {
		// Collects in display order, so the newest selected record comes first.
		ArrayList<HistoryDetail> selectData = new ArrayList<HistoryDetail>();
		for(HistoryDetail detail:data) {
			if(detail.isSelect()) {
				selectData.add(detail);
			}
		}
		return selectData;
	}
	
	/**
	 * date format
	 * @param sDate
	 */
	private String dateFormat(String sDate) {
		// Parsing and formatting both use the default time zone, so adding the raw offset treats
		// the stored text as UTC and shows local standard time: at UTC+8, "10:00:00" becomes
		// "18:00:00", rolling the date over past midnight. The raw offset leaves out daylight
		// saving; unparseable text is returned unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Locale.ENGLISH);
		try {
			Date date = sdf.parse(sDate);
			int timeZone = TimeZone.getDefault().getRawOffset();
			date = new Date(date.getTime() + timeZone);
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sDate;
	}
	
	private boolean check(HistoryDetail historyDetail, TextView statusView) {
		// A null or empty command leaves the event text as stored and returns false.
		if (!TextUtils.isEmpty(historyDetail.getCommand())) {
			final int offset = 4;
			// Characters 4 to 24 are 20 hex digits, giving 10 bytes at indices 0 to 9, which is
			// where the start and end markers are checked below; a command shorter than 24
			// characters throws here.
			String command = historyDetail.getCommand().substring(offset, 24);
			int[] bytes = CommandUtils.hexStringToBytes(command);
			boolean isAcc = (bytes[6] & NotifyUtils.ACC_MASK) == NotifyUtils.ACC_MASK;
			boolean isDoor = (bytes[6] & NotifyUtils.DOOR_MASK) == NotifyUtils.DOOR_MASK;
			boolean isHood = (bytes[6] & NotifyUtils.HOOD_MASK) == NotifyUtils.HOOD_MASK;
			boolean isTrigger = (bytes[6] & NotifyUtils.SENSOR_TRIGGER_MASK) == NotifyUtils.SENSOR_TRIGGER_MASK;
			boolean isWarning = (bytes[6] & NotifyUtils.SENSOR_WARN_MASK) == NotifyUtils.SENSOR_WARN_MASK;
			// A frame counts only if it starts with 0x0C, ends with 0x0D, and carries the alarm
			// address 0x03 and source address 0x02 in bytes 1 and 2; otherwise the event is left
			// as stored and false is returned.
			if (bytes[0] == MyApp.CMD_SOF && bytes[9] == MyApp.CMD_EOF
					&& bytes[1] == MyApp.ALARM_ADDRESS
					&& bytes[2] == MyApp.CMD_SRC_ADDRESS) {
				// Byte 3 is the event code; cases above 0x7F, such as 0xa0 or 0xac, can match only
				// if hexStringToBytes returns unsigned values, and an unlisted code falls through
				// to false with the event unchanged.
				switch (bytes[3]) {
				
				
				case 0x01:
					historyDetail.setEvent(context.getString(R.string.text_event_arm));
					return false;
				case 0x02:
					historyDetail.setEvent(context.getString(R.string.text_event_disarm));
					return false;
				case 0x03:
					historyDetail.setEvent(context.getString(R.string.text_event_lock));
					return false;
				case 0x04:
					historyDetail.setEvent(context.getString(R.string.text_event_unlocd));
					return false;
				case 0x05:
					historyDetail.setEvent(context.getString(R.string.text_event_panic));
					return false;
				case 0x06:
					historyDetail.setEvent(context.getString(R.string.text_event_car_finder));
					return false;
				case 0x07:
					historyDetail.setEvent(context.getString(R.string.text_event_all_door_open));
					return false;
				case 0x08:
					historyDetail.setEvent(context.getString(R.string.text_event_open_trunk));
					return false;
				case 0x09:
					historyDetail.setEvent(context.getString(R.string.text_event_start_ready));
					return false;
				case 0x0A:
					historyDetail.setEvent(context.getString(R.string.text_event_timer_start));
					return false;
				case 0x0B:
					historyDetail.setEvent(context.getString(R.string.text_event_exit_timer_start));
					return false;
				case 0x0C:
					historyDetail.setEvent(context.getString(R.string.text_event_valet));
					return false;
				case 0x0D:
					historyDetail.setEvent(context.getString(R.string.text_event_exit_valet));
					return false;
				case 0x0E:
					historyDetail.setEvent(context.getString(R.string.text_event_ch2));
					return false;
				case 0x0F:
					historyDetail.setEvent(context.getString(R.string.text_event_ch3));
					return false;
				case 0x10:
					historyDetail.setEvent(context.getString(R.string.text_event_ch4));
					return false;					
					
				// From here, most codes return true and are shown red; the system query,
				// temperature query and start exit reports are the exceptions.
				case 0x11:
					historyDetail.setEvent(context.getString(R.string.text_event_silent_arm));
					return true;
				case NotifyUtils.SYSTEM_QUERY_RPT_CODE:
					historyDetail.setEvent(context.getString(R.string.text_event_system_query));
					return false;
				case 0x15:
					historyDetail.setEvent(context.getString(R.string.text_event_temperature_query));
					return false;					
				case 0x1f:
					historyDetail.setEvent(context.getString(R.string.text_event_enter_anti));
					return true;
				case 0x1e:
					historyDetail.setEvent(context.getString(R.string.text_event_panic_stop));
					return true;
				case 0x2b:
					historyDetail.setEvent(context.getString(R.string.text_event_stop_finder));
					return true;
				case 0x1c:
					historyDetail.setEvent(context.getString(R.string.text_event_stop_alarm));
					return true;
					
				case NotifyUtils.START_EXIT_RPT_CODE:
					historyDetail.setEvent(context.getString(R.string.text_event_start_exit));
					return false;
					
				case 0x9f:
					historyDetail.setEvent(context.getString(R.string.text_event_enter_anti));
					return true;		
				case 0x3c:
					historyDetail.setEvent(context.getString(R.string.text_event_no_carry_pro));
					return true;				
				case 0xa0:
					historyDetail.setEvent(context.getString(R.string.text_event_exit_anti_report));
					return true;	
				case 0xaa:
					historyDetail.setEvent(context.getString(R.string.text_event_pass_lock));
					return true;
				// Both trigger codes pick the cause from status byte 6 in the order ACC, door,
				// hood, full sensor trigger, sensor warning; when several bits are set the first
				// in that order wins, and with none set the generic trigger text stays.
				case 0x2c:
				case 0xac: {
						String event = MyApp.getInstance().getString(R.string.msg_trigger_alarm);
						if (isAcc) {
							event = MyApp.getInstance().getString(R.string.msg_acc_trigger);
						} else if (isDoor) {
							event = MyApp.getInstance().getString(R.string.msg_door_trigger);
						} else if (isHood) {
							event = MyApp.getInstance().getString(R.string.msg_hood_trigger);
						} else if (isTrigger) {
							event = MyApp.getInstance().getString(R.string.msg_sensor_full_trigger);
						} else if (isWarning) {
							event = MyApp.getInstance().getString(R.string.msg_sensor_warn_trigger);
						}
						historyDetail.setEvent(event);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	public int getUnsignedByte(byte data) {
		// Masking gives the unsigned value: (byte) 0xAC is -84 in Java and becomes 172.
		return data & 0xFF;
	}
	
	class ViewHolder {
		public TextView date;
		public TextView event;
		public CheckBox box;
		public TextView status;
	}
}
