/*
 * Reads property-list XML files from the app's assets and turns them into app data. parsePlist
 * parses a named asset and returns its root dictionary. loadLearnList walks that dictionary as
 * categories of lesson entries, while loadAgreement searches it for a single text value.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.model.Learn;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PlistUtils {
    /**
     * Each top-level key is a category whose value must be an array of dictionaries; any other
     * shape fails with ClassCastException. Entries are numbered from 1 within each category, so
     * the third dictionary under a key gets page number 3.
     */
    public static ArrayList<Learn> loadLearnList(Context _context, String fileName) {

        ArrayList<Learn> list = new ArrayList<Learn>();

        Dict dict = parsePlist(_context, fileName);

        for (Map.Entry<String, com.longevitysoft.android.xml.plist.domain.PListObject> entry : dict.getConfigMap().entrySet()) {

            String category = entry.getKey();

            Iterator<com.longevitysoft.android.xml.plist.domain.PListObject> iterator =
                    ((com.longevitysoft.android.xml.plist.domain.Array) entry.getValue()).iterator();

            int pageNumber = 0;

            while (iterator.hasNext()) {
                pageNumber = pageNumber + 1;

                Dict cateDict = (Dict) iterator.next();
                Learn learn = new Learn();
                Map<String, com.longevitysoft.android.xml.plist.domain.PListObject> map = cateDict.getConfigMap();

                // The integer "id" serves both as the local id and, as decimal text, as the server
                // id, so id 7 gives server id "7". Like and share counts start at zero, both flags
                // at false, and the excerpt empty.
                int id = ((com.longevitysoft.android.xml.plist.domain.Integer) map.get("id")).getValue();

                learn.setTitle(((com.longevitysoft.android.xml.plist.domain.String) map.get("sectionTitle")).getValue());
                learn.setId(id);
                learn.setServerId(String.valueOf(id));
                learn.setLikeCount(0L);
                learn.setShareCount(0L);
                learn.setLike(false);
                learn.setFav(false);
                learn.setCategory(category);
                learn.setExcerpt("");
                learn.setPageNumber(pageNumber);

                list.add(learn);
            }
        }

        return list;
    }

    public static String loadAgreement(Context _context, String fileName) {

        String agreement = null;

        Dict dict = parsePlist(_context, fileName);

        Map<String, com.longevitysoft.android.xml.plist.domain.PListObject> map = dict.getConfigMap();

        Iterator<String> keys = map.keySet().iterator();

        // Visits every key and takes the "Agreement" string when that key is present. If the key
        // is absent, the result stays null.
        for(int i=0; i<map.keySet().size(); i++) {

            String item = keys.next();

            agreement = item.equals("Agreement")
                    ? ((com.longevitysoft.android.xml.plist.domain.String) map.get("Agreement")).getValue() : agreement;

        }

        return agreement;
    }

    private static Dict parsePlist(Context ctx, String fileName) {

        PListXMLParser parser = new PListXMLParser();

        PListXMLHandler handler = new PListXMLHandler();

        parser.setHandler(handler);

        // Parse failures, including a missing asset, are only printed. The root is still read from
        // the handler afterwards.
        try {
            parser.parse(ctx.getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (Dict) ((PListXMLHandler) parser.getHandler()).getPlist().getRootElement();
    }
}
