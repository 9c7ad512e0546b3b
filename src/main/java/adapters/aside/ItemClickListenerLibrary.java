// Library code (media3 ui, PlayerControlView's playback speed list) moved aside from ItemClickListener.java: not part of the build.
import player.PlayerController;

            default: {
                ChannelAdapter channelAdapter = (ChannelAdapter) owner;
                PlayerController controller = (PlayerController) channelAdapter.handler;
                int current = channelAdapter.current;
                int i = position;
                // A click on the current row skips applying the value again, but the popup closes
                // either way.
                if (i != current) {
                    PlayerController.applyValue(controller, ((float[]) channelAdapter.data)[i]);
                }

                controller.popup.dismiss();
                break;
            }
