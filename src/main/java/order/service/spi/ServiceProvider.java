package order.service.spi;

/**
 * Marker interface for providers of order services.
 */
public interface ServiceProvider {
}
