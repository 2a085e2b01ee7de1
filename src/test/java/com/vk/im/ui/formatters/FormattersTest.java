/*
 * Pins the English output of FileSizeFormatter and MsgToTextFormatter. Both run in the application
 * context, so their string resources and plurals are the real ones.
 */
package com.vk.im.ui.formatters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vk.im.engine.models.messages.Msg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormattersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileSizesInTheirUnits() {
        FileSizeFormatter formatter = new FileSizeFormatter(context);
        // Sizes step by 1024, and the fraction is cut, not rounded. 1782579 bytes is just under
        // 1.7 MiB and shows "1.6 Mb". 1500 bytes is about 1.46 KiB and shows "1 Kb".
        assertEquals("12 Mb", formatter.format(12L * 1024 * 1024 + 5));
        assertEquals("1.6 Mb", formatter.format(1782579));
        assertEquals("1 Kb", formatter.format(1500));
        assertEquals("500 B", formatter.format(500));
    }

    @Test
    public void messageWithoutTextShowsItsAttaches() throws Exception {
        MsgToTextFormatter formatter = new MsgToTextFormatter(context);
        String doc = "{\"type\":\"doc\",\"doc\":{\"url\":\"u\"}}";
        // Text wins over attachments. With no text, one doc reads "Document" and two read "2
        // documents".
        assertEquals("hi", formatter.format(new Msg(new JSONObject("{\"id\":1,\"text\":\"hi\",\"attachments\":[" + doc + "]}"))));
        assertEquals("Document", formatter.format(new Msg(new JSONObject("{\"id\":1,\"attachments\":[" + doc + "]}"))));
        assertEquals("2 documents", formatter.format(new Msg(new JSONObject("{\"id\":1,\"attachments\":[" + doc + "," + doc + "]}"))));
    }
}
