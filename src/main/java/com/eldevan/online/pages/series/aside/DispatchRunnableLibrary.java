// Library code (media3 ListenerSet event delivery, DrmSessionEventListener dispatch, an unidentified library in packages hc/x3) moved aside from DispatchRunnable.java: not part of the build.
import java.util.concurrent.CopyOnWriteArraySet;

         case 1: {
            // Delivers the queued event to every listener that has not been released.
            CopyOnWriteArraySet set = (CopyOnWriteArraySet) target;
            n1.r_2 event = (n1.r_2) extra;
            for (n1.t_2 holder : (CopyOnWriteArraySet<n1.t_2>) set) {
               if (!holder.d) {
                  // -1 means no position is recorded. The event is still delivered.
                  if (position != -1) {
                     holder.b.add(position);
                  }
                  holder.c = true;
                  event.invoke(holder.a);
               }
            }
            return;
         }
         case 4: {
            x1.m_2 dispatcher = (x1.m_2) target;
            ((x1.n_2) extra).onDrmSessionAcquired(dispatcher.a, dispatcher.b, position);
            return;
         }
         default:
            ((x3.b_2) ((hc.k_2) target).d).i(position, extra);
