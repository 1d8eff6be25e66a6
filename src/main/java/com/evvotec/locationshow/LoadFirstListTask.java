/*
 * Appends DataUtil's first list to activity.firstList, skipping null, then always sends 432 so the
 * activity learns that loading ended.
 */
package com.evvotec.locationshow;

import java.util.List;

import com.areaquery.core.base.util.DataUtil;

final class LoadFirstListTask
  implements Runnable
{
	final ChooseActivity activity;

	LoadFirstListTask(ChooseActivity chooseactivity)
	{
	activity = chooseactivity;
	}

	@Override
	public final void run()
	{
	List list = DataUtil.getFirstList(activity);
if(list != null)
activity.firstList.addAll(list);
	activity.handler.sendEmptyMessage(432);
	}
}
