/*
 * Opens AboutActivity and checks the texts it shows by gathering every TextView under the content
 * view, depth first. Buttons and other TextView subclasses are gathered too, so each check holds
 * whatever kind of view shows the line.
 */
package io.velviro.terminal.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.velviro.terminal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ScreenTest {

    @Test
    public void showsTheProfileAndItsLinks() throws Exception {
        AboutActivity a = open(AboutActivity.class, new Intent());
        List<TextView> lines = new ArrayList<>();
        collect(a.findViewById(android.R.id.content), lines);
        List<String> texts = new ArrayList<>();
        for (TextView t : lines) texts.add(t.getText().toString());
        assertTrue(texts.contains(a.getString(R.string.app_name)));
        assertTrue(texts.contains("Example Vendor Ltd."));
        assertTrue(texts.contains(a.getString(R.string.linkedin)));
    }

    /**
     * Depth first: a view comes before its children, and children come in their child order.
     */
    static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
