/*
 * Calls UpdateUtil.prepareData with OutCallReceiver's static dataPath and dataName, reading both
 * when it runs, not when it is built.
 */
package com.evvotec.locationshow;

import com.areaquery.core.base.util.UpdateUtil;

final class ReceiverTask
  implements Runnable
{
  final OutCallReceiver receiver;

  ReceiverTask(OutCallReceiver outcallreceiver)
  {
    receiver = outcallreceiver;
  }

  @Override
  public final void run()
  {
    UpdateUtil.prepareData(OutCallReceiver.dataPath, OutCallReceiver.dataName);
  }
}
