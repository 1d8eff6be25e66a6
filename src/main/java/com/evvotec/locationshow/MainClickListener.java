/*
 * Routes clicks on the main screen by view id. The tab buttons move the pager to pages 0 to 3. The
 * other buttons clear the input, open PreviewActivity, copy the lookup result to the clipboard,
 * run a query, or open MainActivity's dialogs and background switches. Unlisted ids return without
 * effect.
 */
package com.evvotec.locationshow;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import com.areaquery.core.base.util.DataUtil;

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
            case R.id.icon_more:
                // The popup opens only while popupOpen is false. Afterwards popupOpen is reset to
                // false and the four touch coordinates are zeroed, so a later click can open it
                // again.
                if (!activity.popupOpen)
                    MainActivity.showMorePopup(activity, activity.moreIcon);
                activity.downX = 0.0F;
                activity.downY = 0.0F;
                activity.upX = 0.0F;
                activity.upY = 0.0F;
                activity.popupOpen = false;
                return;
                
            // Numeric keypad tab.
            case R.id.tab_first:
                activity.viewPager.setCurrentItem(0);
                return;
                
            case R.id.tab_second:
                activity.viewPager.setCurrentItem(1);
                return;
                
             //联系人
            case R.id.tab_third:
                activity.viewPager.setCurrentItem(2);
                return;
                
                //更多
            case R.id.tab_fourth:
                activity.viewPager.setCurrentItem(3);
                return;

            case R.id.button_clear:
            	activity.clearInput();
                return;

            // Opens the preview page.
            case R.id.preview_text: {
                Intent intent = new Intent();
                intent.setClass(activity, PreviewActivity.class);
                activity.startActivity(intent);
                return;
            }

            // Copies the query result to the clipboard.
            case R.id.button_lookup:
                {
                    // The result is rejected when it is empty or equals the no-result text; the
                    // labels are dropped before the text goes to the clipboard.
                    String result = DataUtil.formatResult(activity.resultText.getText().toString().trim());
                    if (result == null || result.equals("") || result.equals("查询无结果")) {
                        MainActivity.toast(activity, "没有查询结果");
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Spaces are removed before blank lines turn into commas, so "a b\n\nc"
                    // becomes "ab,c".
                    if (result.contains(" "))
                    	result = result.replace(" ", "");
                    if (result.contains("\n\n"))
                    	result = result.replace("\n\n", ",");
                    clipboard.setText(result);
                    MainActivity.toast(activity, "复制成功");
                }
                return;

            // Search icon: execute the search.
            case R.id.button_query:
            	// queryInput reads the activity's current input; this listener passes only the
            	// activity.
            	MainActivity.queryInput(activity);
                return;

            // Go by the calls, not the ids: the small-size row opens the text size dialog, the
            // large-size row opens the color dialog, red and green step the background back and
            // forward, and blue opens the server dialog.
            case R.id.layout_text_size_small:
                MainActivity.showTextSizeDialog(activity);
                return;

            case R.id.layout_text_size_large:
                MainActivity.showTextColorDialog(activity);
                return;

            case R.id.layout_text_color_red:
                MainActivity.previousBackground(activity);
                return;

            case R.id.layout_text_color_green:
                MainActivity.nextBackground(activity);
                return;

            case R.id.layout_text_color_blue:
                MainActivity.showServerDialog(activity);
                return;

        }
    }
}
