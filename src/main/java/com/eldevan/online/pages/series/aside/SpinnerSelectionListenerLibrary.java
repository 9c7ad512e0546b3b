// Library code (appcompat ListPopupWindow, its drop-down list's selection listener) moved aside from SpinnerSelectionListener.java: not part of the build.
import l.b2_2;
import l.p1_2;

            case 1: {
                // -1 is AdapterView.INVALID_POSITION, so nothing is shown when no row is selected.
                if(position != -1) {
                    p1_2 dropDownList = ((b2_2)this.target).p;
                    if(dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                }

                return;
            }
