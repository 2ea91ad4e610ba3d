package app.favorites

import d6.h_2
import d6.t_2
import d6.u_2

// Supplies the active session from the session manager.
object SessionSupplier : Function0<u_2> {
    /**
     * Casts the session manager's active session; this throws if no session is active when first
     * read.
     */
    override operator fun invoke(): u_2 {
        return (t_2.d().a as h_2<*>).b() as u_2
    }
}
