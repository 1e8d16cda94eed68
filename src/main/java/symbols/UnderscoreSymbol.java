/*
 * Delimiter processor for '_' runs; all pairing logic comes from AbstractSymbol.
 */
package symbols;

public class UnderscoreSymbol extends AbstractSymbol {
    public UnderscoreSymbol() {
        super('_');
    }
}
