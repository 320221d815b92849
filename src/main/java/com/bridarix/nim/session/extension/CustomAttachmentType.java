/*
 * Integer codes telling custom attachment kinds apart; SongAttachment uses SONG.
 */
package com.bridarix.nim.session.extension;

public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int  SONG= 5;
}
