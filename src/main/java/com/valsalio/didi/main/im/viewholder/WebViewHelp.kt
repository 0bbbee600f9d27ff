/*
 * Prepares message bodies for display in a WebView. adaptScreen wraps content in an HTML page with
 * a device-width viewport. HTML content is inserted as is and followed by the script below, which
 * shrinks images and rescales tables to the screen. Content of any other type is HTML-escaped and
 * shown as plain text. The object also holds type and folder name constants.
 */
package com.valsalio.didi.main.im.viewholder

object WebViewHelp {
    const val DELETED_MESSAGES = "Deleted Messages"
    /**
     * Only TEXT_HTML is compared in adaptScreen; any other type string, TEXT_PLAIN included, takes
     * the escaping branch.
     */
    const val TEXT_HTML = "text/html"
    const val TEXT_PLAIN = "text/plain"
    const val DRAFTS = "Drafts"
    /**
     * Returns a complete HTML page for s. The viewport meta with initial-scale 1 makes the page
     * width follow the device width rather than a wider default layout width.
     */
    fun adaptScreen(s: String, type: String): String {
        // In the HTML branch s goes in unescaped and the script is placed after it inside body, so
        // the img and table elements of s are already in the document when the script runs. In the
        // other branch TextUtils.htmlEncode turns characters such as < and & into entities, so s
        // shows as literal text.
        return if (TEXT_HTML == type) {
            "<html>\n" +
                "                  <head>\n" +
                "                     <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n" +
                "                  </head>\n" +
                "                  <body>$s${script}</body>\n" +
                "              </html>"
        } else {
            "<html>\n" +
                "              <head>\n" +
                "                <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n" +
                "             </head>\n" +
                "             <body>\n" +
                "                <font size=\"3\">${android.text.TextUtils.htmlEncode(s)}</font>\n" +
                "             </body>\n" +
                "           </html>"
        }
    }

    /**
     * Runs two passes once on load. f limits every image to the page width with automatic height.
     * f1 scales each table by r = (screen width - 40) / table width, so a 400 screen and a 720
     * table give r = 0.5. Each col gets its share of the table width as a percentage, so a 180 col
     * gets 25%. Row heights and td and span font sizes go through getUnit, which multiplies a pt,
     * px or em value by r (12px becomes 6px), returns 1pt for an empty size and leaves other units
     * unchanged. Cells may wrap, table images are capped at 10% and the table at 95%.
     */
    const val script =
        "<script type=\"text/javascript\">\n" +
            " var bodyWidth = window.screen.width;\n" +
            "        function f() {\n" +
            "            var imgs = document.getElementsByTagName('img');\n" +
            "            for (var i = 0; i < imgs.length; i++) {\n" +
            "                var img = imgs[i];\n" +
            "                    img.style.maxWidth = '100%';\n" +
            "                    img.style.height = 'auto';\n" +
            "            }\n" +
            "        } f();\n" +
            "function getUnit(fontSize,r){\n" +
            "            var index=fontSize.lastIndexOf(\"pt\");\n" +
            "             if(index!=-1){\n" +
            "                var s=fontSize.substring(0,fontSize.length-2);\n" +
            "                var s1=Number(s)*r;\n" +
            "                return s1+\"pt\";\n" +
            "             }\n" +
            "             \n" +
            "             index=fontSize.lastIndexOf(\"px\");\n" +
            "             if(index!=-1){\n" +
            "                var s=fontSize.substring(0,fontSize.length-2);\n" +
            "                var s1=Number(s)*r;\n" +
            "                return s1+\"px\";\n" +
            "             }\n" +
            "\n" +
            "              index=fontSize.lastIndexOf(\"em\");\n" +
            "             if(index!=-1){\n" +
            "                var s=fontSize.substring(0,fontSize.length-2);\n" +
            "                var s1=Number(s)*r;\n" +
            "                return s1+\"em\";\n" +
            "             }\n" +
            "\n" +
            "             if(fontSize.length==0){\n" +
            "                return 1+\"pt\";\n" +
            "             }\n" +
            "             return fontSize;\n" +
            "        } function getStyle(obj) {\n" +
            "            if (obj.currentStyle) {\n" +
            "                return obj.currentStyle;\n" +
            "            }\n" +
            "            else {\n" +
            "                return document.defaultView.getComputedStyle(obj, null);\n" +
            "            }\n" +
            "        }function f1() {\n" +
            "            var tables = document.getElementsByTagName(\"table\");\n" +
            "            for (var i = 0; i < tables.length; i++) {\n" +
            "                var table = tables[i];\n" +
            "                var tableW = table.scrollWidth;\n" +
            "                var r = (bodyWidth-40) / tableW;\n" +
            "                var p = 100 * r + \"%\";\n" +
            "                var cols = table.getElementsByTagName(\"col\");\n" +
            "                for (var j = 0; j < cols.length; j++) {\n" +
            "                    var col = cols[j];\n" +
            "                    var w = 100 * col.scrollWidth / tableW + \"%\";\n" +
            "                    col.style.width = w;\n" +
            "                }\n" +
            "                var trs = table.getElementsByTagName(\"tr\");\n" +
            "                for (var j = 0; j < trs.length; j++) {\n" +
            "                    var tr = trs[j];\n" +
            "                    var trStyle = getStyle(tr);\n" +
            "                    var trH = trStyle.height;\n" +
            "                    tr.style.height = getUnit(trH, r);\n" +
            "                }\n" +
            "                var tds = table.getElementsByTagName(\"td\");\n" +
            "                for (var j = 0; j < tds.length; j++) {\n" +
            "                    var td = tds[j];\n" +
            "                    td.noWrap = false;\n" +
            "                    var tdStyle = getStyle(td);\n" +
            "                    var tdfs = tdStyle.fontSize;\n" +
            "                    td.style.fontSize = getUnit(tdfs, r);\n" +
            "                    var spans = td.getElementsByTagName(\"span\");\n" +
            "                    for (var k = 0; k < spans.length; k++) {\n" +
            "                        var span = spans[k];\n" +
            "                        var spanStyle = getStyle(span);\n" +
            "                        var spanfs = spanStyle.fontSize;\n" +
            "                        span.style.fontSize = getUnit(spanfs, r);\n" +
            "                    }\n" +
            "                }\n" +
            "                var imgs = table.getElementsByTagName('img');\n" +
            "                for (var m = 0; m < imgs.length; m++) {\n" +
            "                    var img = imgs[m];\n" +
            "                    img.style.maxWidth = '10%';\n" +
            "                    img.style.height = 'auto';\n" +
            "                }\n" +
            "                table.style.maxWidth = '95%';\n" +
            "            }\n" +
            "        } f1();" +
            "</script>"
}
