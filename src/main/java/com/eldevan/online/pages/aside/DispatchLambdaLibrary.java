// Library code (kotlinx.coroutines) moved aside from DispatchLambda.java: not part of the build.
import a9.k_2;
import ua.l_2;
    public DispatchLambda(zb.c_2 mutex, zb.b_2 continuation) {
        // caseId 10 makes the dispatch below read target as the mutex.
        this.caseId = 10;
        this.target = mutex;
    }
        l_2 unit = l_2.a;
            /**
             * Case 8 casts p1 to Throwable and hands it to the k_2 callback in obj; every branch
             * returns unit.
             */
            case 8: {
                k_2 onCancellation = (k_2) obj;
                Throwable cause = (Throwable) p1;
                onCancellation.invoke(cause);
                return unit;
            }
            case 10: {
                zb.c_2 mutex = (zb.c_2) obj;
                zb.c_2.g_2.set(mutex, null);
                mutex.f(null);
                return unit;
            }
            /**
             * Any caseId other than 8 or 10 lands here, so obj must then be a zb.g.
             */
            default: {
                zb.g semaphore = (zb.g) obj;
                semaphore.b();
                return unit;
            }
