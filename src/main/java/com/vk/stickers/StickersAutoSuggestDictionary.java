/*
 * Keeps an in-memory map from each word to the sticker dictionary item that lists it, filled
 * either from an API response or from a serialized cache. update parses the response's dictionary
 * array, indexes every item and writes the whole list to the cache under one key. loadFromCache
 * reads that list back asynchronously and indexes it only while the map is still empty. findItem
 * normalizes a typed query and looks it up by exact key, and clear empties both the map and the
 * cache entry.
 */
package com.vk.stickers;

import com.vk.common.cache.SerializerCache;
import com.vk.core.util.RxUtil;
import com.vk.dto.stickers.StickersDictionaryItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickersAutoSuggestDictionary {
   private static volatile StickersAutoSuggestDictionary instance;
   private Map dictionary;

   private StickersAutoSuggestDictionary() {
      this.dictionary = new HashMap();
   }

   /**
    * The method is synchronized as well as double-checked, so at most one thread at a time can
    * reach the null check that creates the shared instance.
    */
   static synchronized StickersAutoSuggestDictionary getInstance() {
      if(instance == null) {
         synchronized(StickersAutoSuggestDictionary.class) {
            if(instance == null) {
               instance = new StickersAutoSuggestDictionary();
            }
         }
      }

      return instance;
   }

   private void addItem(StickersDictionaryItem item) {
      if(item != null) {
         // Each word becomes its own key; a word already present is overwritten, so when two items
         // share a word the one added last wins.
         for(String word : item.getWords()) {
            if(word != null) {
               this.dictionary.put(word, item);
            }
         }

      }
   }

   private void saveToCache(final List items) {
      SerializerCache.INSTANCE.write("stickers_auto_suggest_v1", items);
   }

   // lower-cases, replaces 'ё' with 'е', collapses repeated spaces and trims leading whitespace
   private String normalize(String text) {
      text = text.toLowerCase().replace('ё', 'е');

      for(; text.contains("  "); text = text.replace("  ", " ")) {
         ;
      }

      return text.replaceAll("^\\s+", "");
   }

   private void parseDictionary(JSONObject response) throws Exception {
      if(response != null) {
         // JSONObject throws if the response object or its dictionary array is missing, so nothing
         // is cached in that case.
         JSONArray items = response.getJSONObject("response").getJSONArray("dictionary");
         ArrayList list = new ArrayList();

         for(int i = 0; i < items.length(); ++i) {
            StickersDictionaryItem item = StickersDictionaryItem.parse(items.getJSONObject(i));
            list.add(item);
            this.addItem(item);
         }

         this.saveToCache(list);
      }
   }

   public StickersDictionaryItem findItem(String query) {
      // Null, empty, longer than 40 characters or ending in a space all return null without a
      // lookup; "cat " is rejected, while " Cat" normalizes to "cat".
      if(query != null && !query.isEmpty() && query.length() <= 40 && !query.endsWith(" ")) {
         query = this.normalize(query);
         StickersDictionaryItem item = (StickersDictionaryItem)this.dictionary.get(query);
         if(item != null) {
            // The item is the instance held in the map, so setQuery leaves the latest normalized
            // query on it for later readers.
            item.setQuery(query);
         }

         return item;
      } else {
         return null;
      }
   }

   public void update(JSONObject response) throws Exception {
      this.parseDictionary(response);
   }

   public void loadFromCache() {
      SerializerCache.INSTANCE.read("stickers_auto_suggest_v1").subscribe((Consumer) new Consumer<List<StickersDictionaryItem>>() {
         @Override
         public void accept(List<StickersDictionaryItem> items) throws Exception {
            // Cached data is skipped if the map already has entries, for example from an update
            // that finished before this read.
            if(dictionary.isEmpty()) {
               for(StickersDictionaryItem item : items) {
                  addItem(item);
               }
            }
         }
      }, RxUtil.errorConsumer());
   }

   public boolean isEmpty() {
      return this.dictionary.isEmpty();
   }

   public void clear() throws Exception {
      this.dictionary.clear();
      SerializerCache.INSTANCE.remove("stickers_auto_suggest_v1");
   }
}
