Station 2 is safe!
Next stop: Station 3.