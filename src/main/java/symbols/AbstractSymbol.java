package symbols;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

/**
 * Shared delimiter rules for single-character emphasis symbols; subclasses only choose the
 * character.
 */
public abstract class AbstractSymbol implements DelimiterProcessor {
    
    private final char symbol;
    
    @Override
    public char getOpeningCharacter() {
        return symbol;
    }
    
    protected AbstractSymbol(char symbol) {
        
        this.symbol = symbol;
    }
    
    @Override
    public int getMinLength() {
        
        return 1;
    }
    
    @Override
    public char getClosingCharacter() {
        
        return symbol;
    }
    
    /**
     * Wraps the nodes between the two runs' innermost delimiters when getDelimiterUse() lets them pair, and
     * returns how many delimiters each side used (0: not paired, nothing changed).
     */
    @Override
    public int process(DelimiterRun openingRun, DelimiterRun closingRun) {
        int delimitersCount = getDelimiterUse(openingRun, closingRun);
        if (delimitersCount > 0) {
            wrapInEmphasis(openingRun.getOpener(), closingRun.getCloser(), delimitersCount);
        }
        return delimitersCount;
    }

    public int getDelimiterUse(DelimiterRun openingDelimiter, DelimiterRun closingDelimiter) {
        
        // Returns 0 when either side can both open and close, the closer's length is not a
        // multiple of 3, and the two lengths sum to a multiple of 3. For example, lengths 1 and 2
        // sum to 3, so they do not pair.
        if ((openingDelimiter.canClose() || closingDelimiter.canOpen())
                && (closingDelimiter.originalLength() % 3 != 0)
                && ((openingDelimiter.originalLength() + closingDelimiter.originalLength()) % 3 == 0)) {
            return 0;
        }
        
        else if ((openingDelimiter.length() >= 2) && (closingDelimiter.length() >= 2)) {
            return 2;
        }
        
        else {
            return 1;
        }
    }
    
    public void wrapInEmphasis(Text start, Text end, int delimitersCount) {
        
        String delimiter = String.valueOf(getClosingCharacter());
        
        Node opener;
        
        // A count of 1 builds an Emphasis node; any other count builds a StrongEmphasis node with
        // the character written twice.
        if (delimitersCount == 1) {
            opener = new Emphasis(delimiter);
        }
        
        else {
            opener = new StrongEmphasis(delimiter + delimiter);
        }
        
        Node tmp = start.getNext();
        
        // Takes each next sibling before moving the node, because appendChild() relinks tmp. The
        // loop stops at end or at null if end is never reached.
        while ((tmp != null) && (tmp != end)) {
            Node next = tmp.getNext();
            opener.appendChild(tmp);
            tmp = next;
        }
        
        // The wrapper is attached only after all nodes between start and end have been moved into
        // it.
        start.insertAfter(opener);
    }
}
