// Library code (kotlin-stdlib StringsKt, kotlinx.coroutines SafeCollector) moved aside from ActionDispatcher.java: not part of the build.
            case 10:
                /**
                 * Case 10 gets the delimiter array, the text and a boxed start index. It calls e0
                 * on them with false as the last argument.
                 */
                char[] delimiters = (char[]) obj;
                CharSequence charSequence = (CharSequence) p0;
                int startIndex = ((Integer) p1).intValue();
                ib.h.e(charSequence, "$this$DelimitedRangesSequence");
                int e0 = pb.h.e0(charSequence, delimiters, startIndex, false);
                /**
                 * A negative result from e0 gives null. Any other result is wrapped in a ua.f_2
                 * together with 1.
                 */
                return e0 < 0 ? null : new ua.f_2(Integer.valueOf(e0), 1);
            default:
                // Counts context elements shared with the collector and rejects emissions from another coroutine
                vb.g collector = (vb.g) obj;
                int count = ((Integer) p0).intValue();
                ya.f_2 element = (ya.f_2) p1;
                ya.g key = element.getKey();
                /**
                 * The collector's element for the same key. It is compared below with the element
                 * being counted.
                 */
                ya.f_2 collectElement = collector.o.i(key);
                if (key == rb.s_2.o) {
                    rb.p0_2 collectJob = (rb.p0_2) collectElement;
                    rb.p0_2 emissionParent = (rb.p0_2) element;
                    // Walks up from the emission's job through wb.q_2 scopes. It stops at the
                    // collecting job, at a job that is not a wb.q_2, or at null.
                    while (true) {
                        if (emissionParent != null) {
                            if (emissionParent == collectJob || !(emissionParent instanceof wb.q_2)) {
                                break;
                            }
                            wb.q_2 scope = (wb.q_2) emissionParent;
                            rb.j_2 parentHandle = (rb.j_2) rb.x0_2.o.get(scope);
                            // A scope with no parent handle sets emissionParent to null, so the
                            // next pass ends the walk.
                            emissionParent = parentHandle != null ? parentHandle.getParent() : null;
                        } else {
                            emissionParent = null;
                            break;
                        }
                    }
                    // For example, when both jobs are null the walk ends equal and nothing is
                    // thrown.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A null collecting job passes the check above but is not counted.
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // A mismatched element drops the count to Integer.MIN_VALUE, far below any
                    // count that later increments can bring back to zero.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return Integer.valueOf(count);
