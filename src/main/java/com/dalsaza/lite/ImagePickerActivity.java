/*
 * Shows the caller's "custom" labels followed by one gallery item. A custom label answers its
 * index at once. With "limit" 1 the gallery item shows PhotoGalleryFragment inside this activity;
 * otherwise it launches the system ACTION_GET_CONTENT picker. Both routes end in onActivityResult,
 * which collects the uris, trims them to the limit and finishes.
 */
package com.dalsaza.lite;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import com.vk.avatarpicker.PhotoGalleryFragment;
import com.vk.avatarpicker.SelectionListener;
import com.vk.mediastore.system.MediaStoreEntry;

import java.util.ArrayList;

/**
 * Picks images for its caller: a list of the "custom" buttons (a pick answers its index as "option") and the
 * gallery, which answers the chosen images' uris as "images", at most "limit" of them (any number when 0); one
 * photo is picked in the app's own gallery. The gallery shows its own thumbnails and albums, so the other extras of
 * ImagePickerBuilder change nothing here.
 */
public class ImagePickerActivity extends VKActivity {
    /**
     * This is the request code for the system picker, and the in-app gallery passes the same code
     * when it calls onActivityResult directly.
     */
    static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> custom = getIntent().getStringArrayListExtra("custom");
        if (custom != null) {
            items.addAll(custom);
        }
        // The gallery item is always last, at index items.size() - 1. For example, two custom
        // labels put the gallery at index 2.
        items.add(getString(R.string.gallery));
        new VKAlertDialogBuilder(this).setItems(items.toArray(new String[0]), (d, which) -> {
            // Any index below the last is a custom label. With custom [A, B], picking B answers
            // option 1.
            if (which < items.size() - 1) {
                setResult(RESULT_OK, new Intent().putExtra("option", which));
                finish();
                return;
            }
            if (getIntent().getIntExtra("limit", 0) == 1) {
                showGallery();
                return;
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // Limit 1 has already returned above, so this flag is always true here.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("limit", 0) != 1);
            startActivityForResult(pick, PICK);
        }).setOnCancelListener(d -> finish()).show();
    }

    /** One photo (an avatar): the app's own gallery, whose pick is answered as the system picker's. */
    private void showGallery() {
        PhotoGalleryFragment gallery = new PhotoGalleryFragment();
        gallery.setSelectionListener(new SelectionListener() {
            @Override
            public void onEntrySelected(MediaStoreEntry entry) {
                // The chosen entry goes through the system picker's result path, with a single uri
                // in getData and no ClipData.
                onActivityResult(PICK, RESULT_OK, new Intent().setData(entry.getUri()));
            }

            @Override
            public void onCancel() {
                // Cancelling the gallery finishes without setting a result.
                finish();
            }
        });
        // Choosing an item has already dismissed the list dialog, so the fragment fills the
        // otherwise empty screen.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, gallery).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancelled picker, skips setResult and falls through to
        // finish.
        if (resultCode == RESULT_OK && data != null) {
            int limit = getIntent().getIntExtra("limit", 0);
            ArrayList<String> images = new ArrayList<>();
            ClipData clip = data.getClipData();
            // A multiple selection arrives as ClipData. When a clip is present, its items are used
            // and getData is ignored.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                images.add(clip.getItemAt(i).getUri().toString());
            }
            if (clip == null && data.getData() != null) {
                images.add(data.getData().toString());
            }
            // Extra uris are dropped from the end. Limit 3 with 5 picks keeps the first 3, and
            // limit 0 keeps all of them.
            while (limit > 0 && images.size() > limit) {
                images.remove(images.size() - 1);
            }
            // A single pick is also answered as "file", as the photo's callers read it.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("images", images).putExtra("file", images.size() == 1 ? images.get(0) : null));
        }
        finish();
    }
}
