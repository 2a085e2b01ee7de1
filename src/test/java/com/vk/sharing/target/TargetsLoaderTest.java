package com.vk.sharing.target;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dalsaza.lite.Await;
import com.vk.api.base.ApiStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TargetsLoaderTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static List<String> load() {
        AtomicReference<ArrayList<Target>> loaded = new AtomicReference<>();
        new TargetsLoader(loaded::set, 20).loadDialogs();
        Await.until(() -> loaded.get() != null);
        List<String> out = new ArrayList<>();
        for (Target t : loaded.get()) out.add(t.id + " " + t.title);
        return out;
    }

    @Test
    public void dialogsBecomeTargetsFromTheNetworkThenFromTheCache() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2000000001},\"chat_settings\":{\"title\":\"Book club\"}},\"last_message\":{\"id\":20}},"
                + "{\"conversation\":{\"peer\":{\"id\":2}},\"last_message\":{\"id\":10}}],"
                + "\"profiles\":[{\"id\":2,\"first_name\":\"Boris\",\"last_name\":\"Kim\",\"photo_100\":\"p.png\"}]}}");
        List<String> expected = List.of("2000000001 Book club", "2 Boris Kim");
        assertEquals(expected, load());
        api.answer("messages.getConversations", "{\"error\":{\"error_code\":10,\"error_msg\":\"down\"}}");
        assertEquals(expected, load());

        Parcel parcel = Parcel.obtain();
        new Target(2, "Boris Kim", "p.png").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Target copy = Target.CREATOR.createFromParcel(parcel);
        assertEquals("2 Boris Kim p.png", copy.id + " " + copy.title + " " + copy.photo);
    }
}
