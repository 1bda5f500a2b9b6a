/*
 * A SAX handler base that turns an appcommand XML document into a ResponseList, with one
 * ResponseItem per do element carrying its action text and data set. convert runs the parse with
 * this object as the handler. startElement and endElement build the result in the shared fields
 * result, currentItem, currentDataSet and textBuffer as elements open and close. Subclasses handle
 * the data elements inside data_set and pass every other element to these methods, so their items
 * must reach currentDataSet before data_set closes. Because these fields carry state between
 * callbacks, one instance cannot run two parses at once.
 */
package com.baidu.searchbox.net.parser;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.net.DataSet;
import com.baidu.searchbox.net.ResponseItem;
import com.baidu.searchbox.net.a.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <pre>
 * <appcommand time="...">
 * 	<do>
 * 		<action>action type</action>
 * 		<data_set>
 * 			<data name="name">value</data>
 * 			......
 * 		</data_set>
 * 	</do>
 * 	......
 * </appcommand>
 * </pre>
 * 
 * 
 */
public abstract class BaseParser extends DefaultHandler implements
        Converter<InputStream, ResponseList> {
    /**
     * Always false because of the & false, so every debug log and stack trace below is skipped.
     */
    private final static boolean DEBUG = SearchBox.GLOBAL_DEBUG & false;

    /* parser state constants */
    protected final static int STATE_DATA = 5;
    protected final static int STATE_DATASET = 4;
    protected final static int STATE_DO = 2;
    protected final static int STATE_ACTION = 3;
    protected final static int STATE_APPCOMMAND = 1;

    /**
     * Set to the STATE_ constant of the element being entered or returned to; 0 means outside
     * appcommand.
     */
    protected int state;
    /**
     * Collects all character data. It is cleared only when an action starts, and by subclasses
     * when a data element starts, so it holds the text read since that element opened.
     */
    protected StringBuilder textBuffer;

    protected DataSet currentDataSet;

    protected ResponseItem currentItem;

    /**
     * Created fresh each time an appcommand element starts; do elements append their items to it.
     */
    protected ResponseList result;

    public BaseParser() {
        super();
        state = 0;
        textBuffer = new StringBuilder();
    }

    /**
     * 解析XML输入流
     * 
     * @param xmlSrc
     *            需要解析的XML输入流
     * @return 解析的结果，当解析过程出现异常时，返回null
     */
    @Override
    public ResponseList convert(final InputStream xmlSrc) {
        // Null input, or any parser-configuration, SAX or I/O failure, leaves this null.
        ResponseList sets = null;
        // 开始解析工作
        if (null != xmlSrc) {
            try {
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                // The handlers match element names by localName, which only a namespace-aware
                // parser fills in.
                factory.setNamespaceAware(true);
                final SAXParser parser = factory.newSAXParser();
                // Blocks until the whole stream is parsed, invoking the callbacks below on this
                // thread.
                parser.parse(xmlSrc, this);
                // result is read only after a parse that finished without exception.
                sets = result;
            } catch (final ParserConfigurationException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (final SAXException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (final IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // The stream is closed here whether parsing succeeded or not, so callers cannot
                // reuse it afterwards.
                try {
                    if (null != xmlSrc) {
                        xmlSrc.close();
                    }
                } catch (final IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sets;
    }

    /**
     * External entities are never fetched; each one resolves to empty content.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws IOException, SAXException {
        return new InputSource(new StringReader(""));
    }

    protected void logEndElement(String uri, String localName, String qName) {
        if (DEBUG) {
            Log.d("CommandsParser",
                    String.format("endElement(uri=%s, localName=%s, qName=%s)",
                            uri, localName, qName));
        }
    }

    protected void logStartElement(String uri, String localName, String qName,
            Attributes attributes) {
        if (DEBUG) {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format(
                    "startElement(uri=%s, localName=%s, qName=%s)", uri,
                    localName, qName));
            // Each attribute is appended as localName=value, prefixed by a tab.
            final int n = attributes.getLength();
            for (int i = 0; i < n; ++i) {
                sb.append("\t ").append(attributes.getLocalName(i)).append("=")
                        .append(attributes.getValue(i));
            }
            Log.d("CommandsParser", sb.toString());
        }
    }

    protected void logCharacters(char[] ch, int start, int length) {
        if (DEBUG) {
            Log.d("CommandsParser", "characters: " + String.valueOf(ch, start, length));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        logCharacters(ch, start, length);
        // Text for one element may arrive in several chunks, so it is appended rather than
        // replaced.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() {
        if (DEBUG) {
            Log.d("CommandsParser", "endDocument()");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        logEndElement(uri, localName, qName);
        if ("appcommand".equals(localName)) {
            state = 0;
        } else if ("do".equals(localName)) {
            // The item is added when do closes, after its action and data set were attached inside
            // it.
            result.add(currentItem);
            state = STATE_APPCOMMAND;
        } else if ("action".equals(localName)) {
            state = STATE_DO;
            // Example: an action element containing "  news \n" sets the action to news.
            currentItem.setAction(textBuffer.toString().trim());
        } else if ("data_set".equals(localName)) {
            // Attaches the set filled by a subclass's data handling; a do element without a
            // data_set leaves its item with none.
            currentItem.setDataSet(currentDataSet);
            state = STATE_DO;
        }
    }

    @Override
    public void startDocument() {
        if (DEBUG) {
            Log.d("CommandsParser", "startDocument()");
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        logStartElement(uri, localName, qName, attributes);
        if ("appcommand".equals(localName)) {
            state = STATE_APPCOMMAND;
            result = new ResponseList();
            if (attributes != null) {
                // Copies the time attribute onto the list; it is null when the attribute is
                // absent.
                result.setTime(attributes.getValue(uri, "time"));
            }
        } else if ("do".equals(localName)) {
            state = STATE_DO;
            currentItem = new ResponseItem();
        } else if ("action".equals(localName)) {
            state = STATE_ACTION;
            // Clears text left from earlier elements so the action holds only its own content.
            textBuffer.delete(0, textBuffer.length());
        } else if ("data_set".equals(localName)) {
            state = STATE_DATASET;
            // A fresh set is made for each data_set, so a second data_set in the same do replaces
            // the first on the item.
            currentDataSet = new DataSet();
            if (attributes != null) {
                // The version is null when the attribute is missing.
                currentDataSet.setVersion(attributes.getValue(uri, "version"));
            }
        }
    }

}
