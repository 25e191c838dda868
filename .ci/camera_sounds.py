#!/usr/bin/env python3
"""Writes the camera's sounds into src/main/res/raw as short plain tones (developer tool; run from
the project root). Each sound is a sine beep of its own pitch and length, 8 kHz mono 16-bit WAV."""
import math, struct, wave

RATE = 8000
SOUNDS = {  # name: (frequency Hz, seconds)
    'shutter': (1200, 0.10),
    'camera_click_burst': (1500, 0.05),
    'count': (880, 0.12),
    'focus': (2000, 0.06),
    'video_start': (660, 0.20),
    'video_stop': (440, 0.20),
}

for name, (freq, seconds) in SOUNDS.items():
    frames = int(RATE * seconds)
    with wave.open('src/main/res/raw/%s.wav' % name, 'wb') as out:
        out.setnchannels(1)
        out.setsampwidth(2)
        out.setframerate(RATE)
        fade = RATE // 100
        data = b''.join(struct.pack('<h', int(12000 * math.sin(2 * math.pi * freq * i / RATE)
                                               * min(1.0, i / fade, (frames - i) / fade)))
                        for i in range(frames))
        out.writeframes(data)
