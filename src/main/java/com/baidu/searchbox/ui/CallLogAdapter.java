/*
 * Binds call log cursor rows to list items that show a type icon, a caller title, relative date
 * text, an avatar and call and SMS buttons. newView inflates a row once and keeps its child views
 * in a CallLogViewHolder tagged on the row. bindView refills that holder for each row and stores
 * the number, name and URI as view tags. The three shared click listeners read those tags when a
 * row or button is tapped. formatDate turns the row's timestamp into time-of-day, yesterday,
 * weekday or full-date text.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Log;
import com.baidu.searchbox.pad.R;
import com.baidu.searchbox.quicksearch.AvatarLoader;

class CallLogAdapter extends android.widget.CursorAdapter {

  public CallLogAdapter(ContactsQuickEntriesView view, Context context, Cursor c, boolean autoRequery) {
    super(context, c, autoRequery);
    owner = view;
  }

  /**
   * Scratch Time reused by every formatDate call; it is set to the call time, then now, then
   * yesterday, so its fields are read only right after each set.
   */
  private Time time = new Time();

  final ContactsQuickEntriesView owner;
  /**
   * One listener instance serves every row, because each listener learns the row from view tags,
   * so recycled rows need no new listeners.
   */
  private View.OnClickListener callClickListener = new CallClickListener(this);
  private View.OnClickListener smsClickListener = new SmsClickListener(this);
  private View.OnClickListener itemClickListener = new ItemClickListener(this);

  private String formatDate(long timeStamp) {
    long start = 0L;
    if (ContactsQuickEntriesView.DEBUG) {
      start = SystemClock.uptimeMillis();
    }
    // The call's calendar fields are copied out before time is reset to now, since the later
    // comparisons reuse the same object.
    time.set(timeStamp);
    int thenYear = time.year;
    int thenMonth = time.month;
    int thenMonthDay = time.monthDay;
    final long now = System.currentTimeMillis();

    time.set(now);

    String results = null;

    // Timestamps later than now get the full date format, so they never show as today or
    // yesterday.
    if (timeStamp > now) {
      results = DateFormat.format(
          owner.getContext().getString(R.string.quicksearch_calllog_date_format), timeStamp).toString();
    } else {
      if (thenYear == time.year && thenMonth == time.month && thenMonthDay == time.monthDay) {
        results = DateFormat.format(
            owner.getContext().getString(R.string.quicksearch_calllog_time_format), timeStamp).toString();
      } else {
        // Stepping back one full day gives yesterday's calendar date; with now at 00:30 on the
        // 10th this yields the 9th, so a call at 23:50 on the 9th shows the yesterday string.
        time.set(now - DateUtils.DAY_IN_MILLIS);

        if (thenYear == time.year && thenMonth == time.month && thenMonthDay == time.monthDay) {
          results = owner.getContext().getString(R.string.quicksearch_calllog_yesterday);
        } else {
          // Calls newer than six days ago show their weekday. With now at noon on a Wednesday,
          // aWeekAgo plus one day is noon on the previous Thursday, so a Friday call shows its
          // weekday and a Thursday-morning call falls to the full date.
          final long aWeekAgo = now - DateUtils.WEEK_IN_MILLIS;
          if (timeStamp > aWeekAgo + DateUtils.DAY_IN_MILLIS) {
            results = DateFormat.format(
                owner.getContext().getString(R.string.quicksearch_calllog_weekday_format), timeStamp).toString();
          } else {
            results = DateFormat.format(
                owner.getContext().getString(R.string.quicksearch_calllog_date_format), timeStamp).toString();
          }
        }
      }
    }
    if (ContactsQuickEntriesView.DEBUG) {
      long elapsed = SystemClock.uptimeMillis() - start;
      Log.i("ContactsQuickEntriesView", "getDateString elapsed:" + elapsed + " ms");
    }
    return results;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.calllogs_item, parent, false);
    // The holder is tagged on the row so bindView can reach the child views without looking them
    // up again.
    CallLogViewHolder holder = new CallLogViewHolder(this);
    view.setTag(R.id.calllog_viewholder_tag_key, holder);
    holder.itemView = view;
    holder.itemView.setOnClickListener(itemClickListener);
    holder.iconView = (ImageView) holder.itemView.findViewById(R.id.item_icon1);
    // Cleared so a freshly inflated row shows no icon until bindView loads an avatar.
    holder.iconView.setImageDrawable(null);
    holder.typeIcon = (ImageView) holder.itemView.findViewById(R.id.calllog_type);
    holder.titleView = (TextView) holder.itemView.findViewById(R.id.item_title);
    holder.descriptionView = (TextView) holder.itemView.findViewById(R.id.item_description);
    holder.callButton = (ImageView) view.findViewById(R.id.item_icon2);
    holder.callButton.setOnClickListener(callClickListener);
    holder.smsButton = (ImageView) view.findViewById(R.id.item_icon3);
    holder.smsButton.setOnClickListener(smsClickListener);
    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    CallLogViewHolder holder = (CallLogViewHolder) view.getTag(R.id.calllog_viewholder_tag_key);
    // Column order is fixed: 1 call type, 2 name, 3 number, 4 date in milliseconds, 5 a URI
    // string, 6 person id. Incoming and outgoing get their own icons, and every other type uses
    // the missed icon.
    switch (cursor.getInt(1)) {
      case Calls.INCOMING_TYPE:
        holder.typeIcon.setImageResource(R.drawable.calllog_icon_incoming);
        break;
      case Calls.OUTGOING_TYPE:
        holder.typeIcon.setImageResource(R.drawable.calllog_icon_outcoming);
        break;
      default:
        holder.typeIcon.setImageResource(R.drawable.calllog_icon_missed);
        break;
    }
    String name = cursor.getString(2);
    String number = cursor.getString(3);
    String desc = formatDate(cursor.getLong(4));
    // With no name, the number becomes the title, except that empty and "-1" show the unknown
    // string, "-2" the private-number string and "-3" the payphone string. Named rows show the
    // name and append the number to the date.
    if (TextUtils.isEmpty(name)) {
      if (TextUtils.isEmpty(number)) {
        holder.titleView.setText(context.getString(R.string.quicksearch_calllog_unknown));
      } else if (number.equals("-1")) {
        holder.titleView.setText(context.getString(R.string.quicksearch_calllog_unknown));
      } else if (number.equals("-2")) {
        holder.titleView.setText(context.getString(R.string.quicksearch_calllog_private_num));
      } else if (number.equals("-3")) {
        holder.titleView.setText(context.getString(R.string.quicksearch_calllog_payphone));
      } else {
        holder.titleView.setText(number);
      }
      holder.descriptionView.setText(desc);
    } else {
      holder.titleView.setText(name);
      holder.descriptionView.setText(desc + " " + number);
    }
    // Tags are rewritten on every bind because rows are recycled, and the click listeners read
    // them only later, at click time.
    holder.callButton.setTag(R.id.calllog_number_tag_key, number);
    holder.smsButton.setTag(R.id.calllog_number_tag_key, number);
    holder.itemView.setTag(R.id.calllog_number_tag_key, number);
    holder.itemView.setTag(R.id.calllog_name_tag_key, name);
    // set avatar
    holder.iconView.setImageDrawable(null);
    // The icon is cleared first so a recycled row does not keep the previous picture. Columns 5
    // and 6 are read only on Ice Cream Sandwich and later. On older releases the URI tag is set to
    // null, so a recycled row cannot pass a stale URI to ItemClickListener. A person id of 0 loads
    // the number-based avatar, and any other id loads that person's photo.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      String str = cursor.getString(5);
      holder.itemView.setTag(R.id.calllog_uri_tag_key, str);
      long personId = cursor.getLong(6);
      if (0 == personId) {
        AvatarLoader.getInstance(mContext).showAvatar(holder.iconView, number);
      } else {
        AvatarLoader.getInstance(mContext).showPhoto(holder.iconView, personId);
      }
    } else {
      holder.itemView.setTag(R.id.calllog_uri_tag_key, null);
      AvatarLoader.getInstance(mContext).showAvatar(holder.iconView, number);
    }
  }
}
