/*
 * Delimiter processor for '*' runs; all pairing logic comes from AbstractSymbol.
 */
package symbols;

public class StarSymbol extends AbstractSymbol {
    public StarSymbol() {
        super('*');
    }
}
