package symbols;

import wb.f;
import wb.r_2;
import wb.v_2;
import wb.w_2;

/**
 * Shared delimiter rules for single-character emphasis symbols; subclasses only choose the
 * character.
 */
public abstract class AbstractSymbol implements zb.a_2 {
    
    private final char symbol;
    
    @Override
    public char a() {
        return symbol;
    }
    
    protected AbstractSymbol(char symbol) {
        
        this.symbol = symbol;
    }
    
    @Override
    public int b() {
        
        return 1;
    }
    
    @Override
    public char c() {
        
        return symbol;
    }
    
    @Override
    public int d(zb.b_2 openingDelimiter, zb.b_2 closingDelimiter) {
        
        // Returns 0 when either side can both open and close, the closer's length is not a
        // multiple of 3, and the two lengths sum to a multiple of 3. For example, lengths 1 and 2
        // sum to 3, so they do not pair.
        if ((openingDelimiter.a() || closingDelimiter.c())
                && (closingDelimiter.b() % 3 != 0)
                && ((openingDelimiter.b() + closingDelimiter.b()) % 3 == 0)) {
            return 0;
        }
        
        else if ((openingDelimiter.length() >= 2) && (closingDelimiter.length() >= 2)) {
            return 2;
        }
        
        else {
            return 1;
        }
    }
    
    @Override
    public void e(w_2 start, w_2 end, int delimitersCount) {
        
        String delimiter = String.valueOf(c());
        
        r_2 opener;
        
        // A count of 1 builds an f node; any other count builds a v_2 node with the character
        // written twice.
        if (delimitersCount == 1) {
            opener = new f(delimiter);
        }
        
        else {
            opener = new v_2(delimiter + delimiter);
        }
        
        r_2 tmp = start.e();
        
        // Takes each next sibling before moving the node, because b() relinks tmp. The loop stops
        // at end or at null if end is never reached.
        while ((tmp != null) && (tmp != end)) {
            r_2 next = tmp.e();
            opener.b(tmp);
            tmp = next;
        }
        
        // The wrapper is attached only after all nodes between start and end have been moved into
        // it.
        start.h(opener);
    }
}
