/*
 * Appends DataUtil's second list to activity.secondList, skipping null, then always sends 433 so
 * the activity learns that loading ended.
 */
package com.evvotec.locationshow;

import java.util.List;

import com.areaquery.core.base.util.DataUtil;

final class LoadSecondListTask
  implements Runnable
{
	final ChooseActivity activity;

	LoadSecondListTask(ChooseActivity chooseactivity)
	{
	activity = chooseactivity;
	}

	@Override
	public final void run()
	{
	List list = DataUtil.getSecondList(activity);
if(list != null)
activity.secondList.addAll(list);
	activity.handler.sendEmptyMessage(433);
	}
}
