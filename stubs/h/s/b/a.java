// Renamed (minified) name of Kotlin's kotlin.jvm.functions.Function0, as DebouncedClickListener takes it;
// it is the real library's interface.
package h.s.b;

import kotlin.jvm.functions.Function0;

public interface a<R> extends Function0<R> {
}
