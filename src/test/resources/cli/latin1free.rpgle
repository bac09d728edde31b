**FREE
dsply 'café';
