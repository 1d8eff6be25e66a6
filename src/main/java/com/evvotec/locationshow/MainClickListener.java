package com.evvotec.locationshow;

import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.areaquery.core.base.util.DataUtil;
import com.areaquery.core.base.util.PrefUtil;

/**
 * Click listener for the main screen buttons and tabs.
 */
final class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            // Shows the popup menu and resets the touch coordinates.
            case R.id.btn_update:
                // The popup opens only while popupOpen is false; the flag and the saved touch
                // points are then cleared, so the next tap can open it again.
                if (!activity.popupOpen)
                    activity.showPopup(activity.moreIcon);
                activity.downX = 0.0F;
                activity.downY = 0.0F;
                activity.lastX = 0.0F;
                activity.lastY = 0.0F;
                activity.popupOpen = false;
                return;
                
            // Numeric keypad tab.
            case R.id.tab_keboard:
                activity.viewPager.setCurrentItem(0);
                return;
                
            case R.id.tab_message:
                activity.viewPager.setCurrentItem(1);
                return;
                
             //联系人
            case R.id.tab_contact:
                activity.viewPager.setCurrentItem(2);
                return;
                
                //更多
            case R.id.tab_more:
                activity.viewPager.setCurrentItem(3);
                return;

            case R.id.btn_clear:
            	activity.clearInput();
                return;

            // Opens the preview page.
            case R.id.call_preview: {
                // call_preview and btn_preview both open PreviewActivity the same way.
                Intent intent = new Intent();
                intent.setClass(activity, PreviewActivity.class);
                activity.startActivity(intent);
                return;
            }

            // Share icon: share the query result.
            case R.id.btn_share:
            	activity.shareResult();
                return;

            case R.id.btn_copy: {
                // The result is rejected when it is empty or equals the no-result text.
                String s = activity.resultText.getText().toString().trim();
                if (s == null || s.equals("") || s.equals("查询无结果")) {
                	activity.showToast("没有查询结果");
                    return;
                }
                // Spaces are removed and blank-line separators become commas, e.g. "a b\n\nc"
                // becomes "ab,c".
                if (s.contains(" "))
                    s = s.replace(" ", "");
                if (s.contains("\n\n"))
                    s = s.replace("\n\n", ",");
                PrefUtil.sendResult(activity, s);
                return;
            }
            
            // Copies the query result to the clipboard.
            case R.id.btn_edit:
                {
                    // This applies the same checks and cleanup as btn_copy, but to the formatted
                    // result, and sends the text to the clipboard instead of PrefUtil.sendResult.
                    String s = DataUtil.formatResult(activity.resultText.getText().toString().trim());
                    if (s == null || s.equals("") || s.equals("查询无结果")) {
                        activity.showToast("没有查询结果");
                        return;
                    }
                    // This is the older android.text.ClipboardManager, which takes plain text
                    // through setText.
                    ClipboardManager clipboardmanager = (ClipboardManager)activity.getSystemService("clipboard");
                    if (s.contains(" "))
                    	s = s.replace(" ", "");
                    if (s.contains("\n\n"))
                    	s = s.replace("\n\n", ",");
                    clipboardmanager.setText((new StringBuilder(String.valueOf(s))).toString());
                    activity.showToast("复制成功");
                }
                return;

            // Search icon: execute the search.
            case R.id.btn_search:
            	activity.search();
                return;

            //帮助
            case R.id.txt_help:
            	activity.openHelp();
                return;

             //意见反馈
            case R.id.txt_feedback:
            	activity.openFeedback();
                return;

              //预览
            case R.id.btn_preview: {
                Intent intent = new Intent();
                intent.setClass(activity, PreviewActivity.class);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
