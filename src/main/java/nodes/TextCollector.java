/*
 * Builds an element's readable text as jsoup walks its nodes, appending each text node's text and
 * a separating space where a block or br starts after some text.
 */
package nodes;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * Gathers the text under an element into a StringBuilder as the element's text reads: each text
 * node's text, with a space before a block element or a line break that follows some text.
 */
public class TextCollector implements NodeVisitor {
    public final Element element;
    public final StringBuilder builder;

    public TextCollector(Element element, StringBuilder builder) {
        this.element = element;
        this.builder = builder;
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof TextNode) {
            // With <p>a</p><p>b</p>, the first p adds nothing because the builder is empty, "a"
            // gives "a", the second p gives "a ", and "b" gives "a b".
            builder.append(((TextNode) node).text());
        } else if (node instanceof Element && builder.length() > 0
                && (((Element) node).isBlock() || ((Element) node).nameIs("br"))) {
            builder.append(' ');
        }
    }
}
