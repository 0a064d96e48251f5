The final assault on this station begins.
Hold the line, commander!