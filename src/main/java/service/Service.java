package service;

/**
 * A service instance that a ServiceHolder keeps.
 */
public interface Service {
}
