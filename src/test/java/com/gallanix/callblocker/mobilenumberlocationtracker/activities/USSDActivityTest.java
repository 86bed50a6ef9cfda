/*
 * Checks that tapping an operator row on the USSD screen starts the data screen with that
 * operator's codes. Each click's started intent goes to listed, which builds the data screen from
 * it and flattens its rows into one string, so one assertion covers every code and its order.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

@RunWith(RobolectricTestRunner.class)
public class USSDActivityTest {

    @Test
    public void eachOperatorOpensItsOwnCodes() {
        // setup() runs create, start and resume, so the operator rows exist and accept clicks.
        USSDActivity ussd = Robolectric.buildActivity(USSDActivity.class).setup().get();

        ussd.findViewById(R.id.tv_airtel).performClick();
        assertEquals("Main balance *123#|Data balance *121*2#|Own number *282#|", listed(shadowOf(ussd).getNextStartedActivity()));

        // getNextStartedActivity removes the intent it returns, so this check sees only the second
        // click's intent and not the first one again.
        ussd.findViewById(R.id.tv_bsnl).performClick();
        assertEquals("Main balance *123#|Data balance *124#|Own number *888#|", listed(shadowOf(ussd).getNextStartedActivity()));
    }

    /** Opens the data screen with the started intent and reads its rows as "name code|". */
    private static String listed(Intent intent) {
        assertEquals(USSDADataActivity.class.getName(), intent.getComponent().getClassName());
        USSDADataActivity data = Robolectric.buildActivity(USSDADataActivity.class, intent).setup().get();
        // Idling the main looper lets the posted layout pass run, so the rows exist as children of
        // the RecyclerView before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = data.findViewById(R.id.rv_ussd_data);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_code)).getText()).append('|');
        }
        return rows.toString();
    }
}
