package app.keystore;

/** Builds the certificate security of a document; the encrypt manager makes one per run. */
public class CertBuilder {
}
