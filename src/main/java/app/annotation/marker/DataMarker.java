/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.annotation.marker;

public interface DataMarker {
}
