// Stand-in for the LitePal library (not served): the settings of assets/litepal.xml
// (<litepal><dbname value=".."/><version value=".."/><list><mapping class=".."/></list></litepal>).
// Without that file the database is version 1, named "litepal", and tables are made on first use.
package org.litepal.parser;

import android.content.Context;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LitePalAttr {

    private static LitePalAttr instance;

    private String dbName = "litepal";
    private int version = 1;
    private final List<String> classNames = new ArrayList<>();

    private LitePalAttr() {
    }

    public static synchronized LitePalAttr getInstance() {
        if (instance == null) {
            instance = read(LitePalApplication.getContext());
        }
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public String getDbName() {
        return dbName;
    }

    /** The model classes listed under <list>, in file order. */
    public List<String> getClassNames() {
        return Collections.unmodifiableList(classNames);
    }

    private static LitePalAttr read(Context context) {
        LitePalAttr attr = new LitePalAttr();
        InputStream in;
        try {
            in = context.getAssets().open("litepal.xml");
        } catch (FileNotFoundException e) {
            // Without assets/litepal.xml the defaults are kept and nothing is thrown, while
            // LitePal throws a configuration exception when that file is missing.
            return attr;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only dbname, version and mapping are read; other settings such as cases and
                // storage are ignored, though LitePal applies them.
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    attr.dbName = parser.getAttributeValue(null, "value").trim();
                } else if ("version".equals(tag)) {
                    attr.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    attr.classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            throw new IllegalStateException("assets/litepal.xml is malformed", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return attr;
    }
}
