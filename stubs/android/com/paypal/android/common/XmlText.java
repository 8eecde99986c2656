/* Stand-in for PayPal MPL's XmlText (not served by any registry here): joins the text of XML nodes. */
package com.paypal.android.common;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML text helper.
 */
public final class XmlText {
    private XmlText() {
    }

    /** The text and CDATA content of the nodes, joined in order. */
    public static String getText(NodeList nodes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            short type = node.getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        return text.toString();
    }
}
